package core.client.app.platform.log;

/**
 * The room the user acts on, for the logs sent next.
 */
public final class LogContext {

    private static int roomId;

    public static void setRoomId(int id) {
        roomId = id;
    }

    public static int getRoomId() {
        return roomId;
    }
}
