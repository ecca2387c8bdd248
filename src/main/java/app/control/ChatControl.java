/*
 * Each control is a lazily built singleton that forwards its calls to the shared Dispatcher
 * listener. Here start goes to onStarted, commands go to onCommandDone, and pause and resume are
 * sent through onDispatch as codes 5 and 7 with getListener() and the value.
 */
package app.control;

import java.util.Map;

public class ChatControl extends Dispatcher {
    public static volatile ChatControl instance;
    /**
     * Double-checked locking: the volatile read lets later calls skip the lock, and the second
     * null check under the lock keeps two racing threads from each building an instance.
     */
    public static ChatControl getInstance() {
        if (ChatControl.instance == null) {
            synchronized(ChatControl.class) {
                if (ChatControl.instance == null) {
                    ChatControl.instance = new ChatControl();
                }
            }
        }
        return ChatControl.instance;
    }
    @Override public int getValue() { return 2; }
    @Override public void start() { Dispatcher.getTarget().onStarted(); }
    /**
     * Routed to onCommandDone, not to onCommand as in VolumeControl.runCommand.
     */
    @Override public void applyCommand(String command, Map<String,String> params) { Dispatcher.getTarget().onCommandDone(command,params); }
    @Override public void pause(int value) { Dispatcher.getTarget().onDispatch(5, getListener(), value); }
    @Override public void resume(int value) { Dispatcher.getTarget().onDispatch(7, getListener(), value); }
}
