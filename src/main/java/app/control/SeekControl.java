package app.control;

public class SeekControl extends Dispatcher {
    public static volatile SeekControl instance;
    /**
     * Creates one shared instance on first use; the second null check inside the lock stops two
     * threads from both constructing it.
     */
    public static SeekControl getInstance() {
        if (SeekControl.instance == null) {
            synchronized(SeekControl.class) {
                if (SeekControl.instance == null) {
                    SeekControl.instance = new SeekControl();
                }
            }
        }
        return SeekControl.instance;
    }
    @Override public int getValue() { return 8; }
    @Override public void stop() { Dispatcher.getTarget().onReady(); }
    /**
     * Resume is sent as event 7 with getListener() and the value, the same number every control uses.
     */
    @Override public void resume(int value) { Dispatcher.getTarget().onDispatch(7, getListener(), value); }
}
