package app.control;

import karaoke.KaraokeState;

/**
 * Every control subclass shares the one static listener below.
 */
public class Dispatcher extends KaraokeState {
    /**
     * Must be set before any control forwards a call, or getTarget() returns null and the call
     * throws.
     */
    public static Listener listener;
    public interface Listener extends StateListener {}
    public static void setInstance(Listener i) { Dispatcher.listener = i; }
    public static Listener getTarget() { return Dispatcher.listener; }
}
