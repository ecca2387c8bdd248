package app.common.core.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.obtarel.showroom.util.UiUtil;

/**
 * What a fragment of the room profile screen asks of its host: telling the user of an error.
 */
public final class FragmentHelper {

    private final FragmentActivity activity;
    private final Fragment fragment;

    private FragmentHelper(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static FragmentHelper create(FragmentActivity activity, Fragment fragment) {
        return new FragmentHelper(activity, fragment);
    }

    /**
     * Shown only while the fragment is still added to its activity.
     */
    public void notifyError(String message) {
        if (activity != null && fragment.isAdded()) {
            UiUtil.showToast(activity, message);
        }
    }
}
