package app.control;

import java.util.Map;

public class ChatControl extends Dispatcher {
    public static volatile ChatControl instance;
    /**
     * Creates one shared instance on first use; the inner check runs under the class lock.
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
    @Override public void applyCommand(String c, Map<String,String> p) { Dispatcher.getTarget().onCommandDone(c,p); }
    /**
     * Pause is event 5 and resume is event 7, as in VolumeControl.
     */
    @Override public void pause(int v) { Dispatcher.getTarget().onDispatch(5, getListener(), v); }
    @Override public void resume(int v) { Dispatcher.getTarget().onDispatch(7, getListener(), v); }
}
