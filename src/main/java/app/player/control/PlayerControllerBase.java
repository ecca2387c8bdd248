package app.player.control;

import karaoke.KaraokeState;

public class PlayerControllerBase extends KaraokeState {

    public interface Target2 extends  StateListener {
    }

    /**
     * Shared by every controller, which call it without a null check, so set it first.
     */
    public static Target2 target;

    public static void setTarget(Target2 target) {
        PlayerControllerBase.target = target;
    }

    public static Target2 getTarget() {
        return target;
    }
}
