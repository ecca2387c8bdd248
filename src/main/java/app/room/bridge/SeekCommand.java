/*
 * Singleton command state with value 4 whose only override, setVolume, forwards the volume
 * unchanged to onVolumeChanged on the shared RoomCommandHost target.
 */
package app.room.bridge;

public class SeekCommand extends RoomCommandHost {
    public static volatile SeekCommand instance;

    /**
     * Double-checked creation: the lock and the volatile field together ensure one instance.
     */
    public static SeekCommand getInstance() {
        if (instance == null) {
            synchronized (SeekCommand.class) {
                if (instance == null) {
                    instance = new SeekCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public int getValue() {
        return 4;
    }

    @Override
    public void setVolume(int volume) {
        getTarget().onVolumeChanged(volume);
    }
}
