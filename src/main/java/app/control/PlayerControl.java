package app.control;

public class PlayerControl extends Dispatcher {
    public static PlayerControl instance;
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
     * through onEvent.
     */
    @Override public void start() { Dispatcher.getListener().onStart(); }
    @Override public void play() { Dispatcher.getListener().onPlay(); }
    @Override public void pausePlayback() {}
    @Override public void reset() { Dispatcher.getListener().onReset(); }
    @Override public void setPosition(int pos) {}
    /**
     * Speed is sent as event 0 and key as event 4, both tagged with getCode().
     */
    @Override public void setSpeed(int v) { Dispatcher.getListener().onEvent(0, getCode(), v); }
    @Override public void setKey(int key) { Dispatcher.getListener().onEvent(4, getCode(), key); }
    @Override public void resume(int v) { Dispatcher.getListener().onEvent(7, getCode(), v); }
}
