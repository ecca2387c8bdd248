/*
 * Declares callbacks for a new integer state with a leaving flag, and for a reset.
 */
package app.room.ui;

public interface RoomStateListener {
    void onStateChanged(int newState, boolean expectLeaving);
    void onStateReset();
}
