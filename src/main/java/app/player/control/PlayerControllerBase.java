/*
 * Keeps one static Target shared by all controller subclasses; setTarget replaces it for all of
 * them, and it stays null until first set.
 */
package app.player.control;

import karaoke.KaraokeState;

public class PlayerControllerBase extends KaraokeState {

    public interface Target extends  StateListener {
    }

    public static Target target;

    public static void setTarget(Target target) {
        PlayerControllerBase.target = target;
    }

    public static Target getTarget() {
        return target;
    }
}
