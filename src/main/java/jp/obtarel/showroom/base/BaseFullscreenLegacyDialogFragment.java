package jp.obtarel.showroom.base;

/**
 * The full-screen dialog fragment under the name the older dialogs extend.
 */
public class BaseFullscreenLegacyDialogFragment extends BaseFullscreenDialogFragment {
}
