package app.room.bridge;

public class ViewCommand extends RoomCommandHost {
    public static volatile ViewCommand instance;

    /**
     * Created on first call; the class lock stops two first callers from each building an
     * instance.
     */
    public static ViewCommand getInstance() {
        if (instance == null) {
            synchronized (ViewCommand.class) {
                if (instance == null) {
                    instance = new ViewCommand();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        getTarget().onStarted();
    }

    @Override
    public int getValue() {
        return 5;
    }

    @Override
    public void setEcho(int damp) {
        // setEcho goes through onDispatch with code 2.
        getTarget().onDispatch(2, getListener(), damp);
    }

    @Override
    public void play() {
        // play reaches the target as onFinished, and reset as onStopped.
        getTarget().onFinished();
    }

    @Override
    public void reset() {
        getTarget().onStopped();
    }
}
