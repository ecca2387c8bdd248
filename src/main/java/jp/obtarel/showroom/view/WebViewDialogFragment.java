package jp.obtarel.showroom.view;

/**
 * The web view dialog under the name its builder and callers use; WebViewLegacyDialogFragment holds it.
 */
public class WebViewDialogFragment extends WebViewLegacyDialogFragment {
}
