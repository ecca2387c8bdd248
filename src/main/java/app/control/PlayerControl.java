package app.control;

public class PlayerControl extends Dispatcher {
    public static volatile PlayerControl instance;
    /**
     * Creates one shared instance on first use; the inner check runs under the class lock.
     */
    public static PlayerControl getInstance() {
        if (PlayerControl.instance == null) {
            synchronized(PlayerControl.class) {
                if (PlayerControl.instance == null) {
                    PlayerControl.instance = new PlayerControl();
                }
            }
        }
        return PlayerControl.instance;
    }
    @Override public int getValue() { return 3; }
    /**
     * Start, play and reset reach their own listener callbacks; only speed, key and resume go
     * through onDispatch.
     */
    @Override public void start() { Dispatcher.getTarget().onStarted(); }
    @Override public void play() { Dispatcher.getTarget().onFinished(); }
    @Override public void pausePlayback() {}
    @Override public void reset() { Dispatcher.getTarget().onStopped(); }
    @Override public void setPosition(int pos) {}
    /**
     * Speed is sent as event 0 and key as event 4, both tagged with getListener().
     */
    @Override public void setSpeed(int value) { Dispatcher.getTarget().onDispatch(0, getListener(), value); }
    @Override public void setKey(int key) { Dispatcher.getTarget().onDispatch(4, getListener(), key); }
    @Override public void resume(int value) { Dispatcher.getTarget().onDispatch(7, getListener(), value); }
}
