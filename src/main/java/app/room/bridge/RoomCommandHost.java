/*
 * Base for the command singletons that keeps one static RoomCommandTarget shared by every
 * subclass, so a single setTarget call redirects all of them at once.
 */
package app.room.bridge;

import karaoke.KaraokeState;

public class RoomCommandHost extends KaraokeState {
    /**
     * Null until setTarget runs; every relay called before then throws NullPointerException.
     */
    public static RoomCommandTarget target;

    public interface RoomCommandTarget extends KaraokeState.StateListener {
    }

    public static void setTarget(RoomCommandTarget newTarget) {
        target = newTarget;
    }

    public static RoomCommandTarget getTarget() {
        return target;
    }
}
