package dialogs;

/**
 * The full-screen dialog fragment under the name the Hilt base classes extend.
 */
public class BaseFullScreenDialogFragment extends FullScreenDialogFragment {
}
