/*
 * Connects the karaoke controller and its states in both directions. Outgoing, report and its nine
 * named wrappers pass an app event number from 0 to 8 to the state's listener through onDispatch.
 * Incoming, slotEvent first offers a component event to the statically registered target and, if
 * the target does not take it, calls the matching per-slot callback. The overridden player
 * commands each forward to the Listener set through addListener. Subclasses only supply getValue,
 * which getStateCode exposes.
 */
package karaoke.event;

import java.util.ArrayList;
import java.util.Map;

import karaoke.KaraokeState;

/**
 * Base of the controller's states (StateOpen, StateRegister, ...). Requests from the app reach the
 * registered controller through the state; a component event of slot N is offered to the
 * controller, and a slot that opens reports app event N (0 opened ... 8 error) with its value.
 */
public class EventHandler extends KaraokeState {

    /** KaraokeController implements this. */
    public interface Listener extends StateListener {
        void pausePlayback();

        void setMuted(int flag);

        void selectChannel(int channel);

        void onControlChanged(int ctrlID, int ctrl);

        void onFinished2();

        int getDuration();

        void onReadyEvent(Object event);

        void onSlot1Event(Object event);

        void onSlot2Event(Object event);

        void onSlot3Event(Object event);

        void onSlot4Event(Object event);

        void onSlot5Event(Object event);

        void onStatusTick(Object event);

        void onSlot7Event(Object event);

        void onSlotUpdate(int updateFlag, Object obj, int fadeKind);

        boolean receiveEvent(int slot, Object sender, int value, boolean receiveAll);

        void notifyComponents(int kind);
    }

    /**
     * Shared by every state instance. slotEvent reads it, while report and the command forwards
     * use each state's own listener.
     */
    public static Listener target;

    /**
     * Must run before any slotEvent call, since slotEvent dereferences target without a check.
     */
    public static void register(Listener listener) {
        target = listener;
    }

    public void addListener(Listener listener) {
        setListener(listener);
    }

    public int getStateCode() {
        return getValue();
    }

    /**
     * The base reports every feature code as disabled, so a state must override this to enable
     * one.
     */
    public boolean isFeatureEnabled(int code) {
        return false;
    }

    /** Slots whose components may still be busy when a song switches; null means none. */
    public ArrayList<Integer> getPending() {
        return null;
    }

    /**
     * Final so every named wrapper below reaches the listener the same way, with this state as the
     * sender.
     */
    public final void report(int event, int value) {
        getListener().onDispatch(event, this, value);
    }

    public void startSlot(int value) { report(0, value); }

    public void openSlot(int value) { report(1, value); }

    public void titleSlot(int value) { report(2, value); }

    public void beginSlot(int value) { report(3, value); }

    public void loadSlot(int value) { report(4, value); }

    public void seekSlot(int value) { report(5, value); }

    public void resetSlot(int value) { report(6, value); }

    public void resumeSlot(int value) { report(7, value); }

    public void handleErrorCode(int value) { report(8, value); }

    /** Slots 8 (error) and 9 (operation error) are only recorded; the controller acts on them. */
    public final void slotEvent(int slot, Object sender, int value, boolean receiveAll) {
        // receiveEvent always runs first, including for slots 8 and 9. A true result means the
        // controller took the event and no callback follows.
        if (target.receiveEvent(slot, sender, value, receiveAll) || slot >= 8) {
            return;
        }
        // Slot 0 goes to onReadyEvent and slot 6 to onStatusTick. Among slots 0 to 9, only slot 7
        // reaches default, because slots 8 and up returned above.
        switch (slot) {
            case 0: target.onReadyEvent(sender); break;
            case 1: target.onSlot1Event(sender); break;
            case 2: target.onSlot2Event(sender); break;
            case 3: target.onSlot3Event(sender); break;
            case 4: target.onSlot4Event(sender); break;
            case 5: target.onSlot5Event(sender); break;
            case 6: target.onStatusTick(sender); break;
            default: target.onSlot7Event(sender); break;
        }
    }

    /**
     * Each slotNEvent fixes the slot number so callers need not pass it. slot8Event and slot9Event
     * only reach receiveEvent.
     */
    public void slot0Event(Object sender, int value, boolean receiveAll) { slotEvent(0, sender, value, receiveAll); }

    public void slot1Event(Object sender, int value, boolean receiveAll) { slotEvent(1, sender, value, receiveAll); }

    public void slot2Event(Object sender, int value, boolean receiveAll) { slotEvent(2, sender, value, receiveAll); }

    public void slot3Event(Object sender, int value, boolean receiveAll) { slotEvent(3, sender, value, receiveAll); }

    public void slot4Event(Object sender, int value, boolean receiveAll) { slotEvent(4, sender, value, receiveAll); }

    public void slot5Event(Object sender, int value, boolean receiveAll) { slotEvent(5, sender, value, receiveAll); }

    public void slot6Event(Object sender, int value, boolean receiveAll) { slotEvent(6, sender, value, receiveAll); }

    public void slot7Event(Object sender, int value, boolean receiveAll) { slotEvent(7, sender, value, receiveAll); }

    public void slot8Event(Object sender, int value, boolean receiveAll) { slotEvent(8, sender, value, receiveAll); }

    public void slot9Event(Object sender, int value, boolean receiveAll) { slotEvent(9, sender, value, receiveAll); }

    /**
     * Casts the state's listener, so a listener that is not a Listener makes every command forward
     * below throw ClassCastException.
     */
    private Listener controller() {
        return (Listener) getListener();
    }

    @Override
    public void runCommand(String command, Map<String, String> params) { controller().onCommand(command, params); }

    @Override
    public void applyCommand(String command, Map<String, String> params) { controller().onCommandDone(command, params); }

    @Override
    public void start() { controller().onReady(); }

    @Override
    public void play() { controller().onFinished(); }

    @Override
    public void pausePlayback() { controller().pausePlayback(); }

    @Override
    public void stop() { controller().onStarted(); }

    @Override
    public void release() { controller().onFinished2(); }

    @Override
    public void setPosition(int value) { controller().onIndexChanged(value); }

    /**
     * The resume value is dropped, because onResumed takes no argument.
     */
    @Override
    public void resume(int value) { controller().onResumed(); }

    /**
     * setRange and changeRange pass both values unchanged, first then second.
     */
    @Override
    public void setRange(int first, int second) { controller().onControlChanged(first, second); }

    @Override
    public void changeRange(int first, int second) { controller().onLevelChanged(first, second); }

    @Override
    public void setMute(int value) { controller().setMuted(value); }

    /**
     * setVolume forwards its value to selectChannel, and setMute forwards to setMuted.
     */
    @Override
    public void setVolume(int value) { controller().selectChannel(value); }
}
