/*
 * Holds one lazily created VolumeControl that forwards range, seek, pause, resume and command
 * calls to the shared Dispatcher listener. Seek, pause and resume pass through onDispatch with
 * codes 1, 5 and 7, each tagged with getListener(). Range and command calls use their own named
 * callbacks.
 */
package app.control;

import java.util.Map;

public class VolumeControl extends Dispatcher {
    public static volatile VolumeControl instance;
    public static VolumeControl getInstance() {
        if (VolumeControl.instance == null) {
            synchronized(VolumeControl.class) {
                if (VolumeControl.instance == null) {
                    VolumeControl.instance = new VolumeControl();
                }
            }
        }
        return VolumeControl.instance;
    }
    @Override public int getValue() { return 1; }
    /**
     * Range calls go to their own listener callbacks rather than through onDispatch.
     */
    @Override public void setRange(int min,int max) { Dispatcher.getTarget().onRangeChanged(min,max); }
    /**
     * changeRange reaches onLevelChanged, while setRange reaches onRangeChanged, though both pass
     * the same min and max pair.
     */
    @Override public void changeRange(int min,int max) { Dispatcher.getTarget().onLevelChanged(min,max); }
    /**
     * Seek uses code 1 in onDispatch, so the listener tells it apart from pause (5) and resume
     * (7).
     */
    @Override public void seekTo(int value) { Dispatcher.getTarget().onDispatch(1, getListener(), value); }
    @Override public void pause(int value) { Dispatcher.getTarget().onDispatch(5, getListener(), value); }
    @Override public void resume(int value) { Dispatcher.getTarget().onDispatch(7, getListener(), value); }
    /**
     * Commands go to onCommand, while ChatControl.applyCommand goes to onCommandDone.
     */
    @Override public void runCommand(String command, Map<String,String> params) { Dispatcher.getTarget().onCommand(command,params); }
}
