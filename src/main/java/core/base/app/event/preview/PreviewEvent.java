package core.base.app.event.preview;

/**
 * Posted on the app bus when the on-live preview starts or stops playing a room.
 */
public final class PreviewEvent {

    public static final class Started {
        public final int roomId;

        public Started(int roomId) {
            this.roomId = roomId;
        }
    }

    public static final class Stopped {
        public final int roomId;

        public Stopped(int roomId) {
            this.roomId = roomId;
        }
    }
}
