package core.client.app.ui.top;

/**
 * A screen at the top of the shell: opening it clears the back stack.
 */
public interface TopLevelFragment {
}
