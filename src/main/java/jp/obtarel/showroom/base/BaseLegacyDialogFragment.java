package jp.obtarel.showroom.base;

/**
 * The base dialog fragment under the name the older dialogs extend.
 */
public class BaseLegacyDialogFragment extends BaseDialogFragment {
}
