/*
 * Stores the given RewardedAdHolder in the fragment's public rewardedAdHolder field; it sets
 * nothing else.
 */
package app.navigation;

import jp.obtarel.showroom.feature.navigation.SRWebViewFragment;

import rewardedad.RewardedAdHolder;

public final class WebViewFragmentBinder {
    public static void setFragmentNavigator(SRWebViewFragment fragment, RewardedAdHolder manager) {
        fragment.rewardedAdHolder = manager;
    }
}
