package core.client.app.ui.base;

/**
 * Events about the user's account on the app's event bus.
 */
public final class AccountEvents {

    /**
     * Screens that react to account events.
     */
    public interface Listener {
    }

    /**
     * The account changed, e.g. after a social login.
     */
    public static class AccountUpdatedEvent {
    }
}
