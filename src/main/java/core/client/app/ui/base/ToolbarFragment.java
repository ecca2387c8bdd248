package core.client.app.ui.base;

/**
 * A fragment that sets up the shell's toolbar.
 */
public interface ToolbarFragment {
}
