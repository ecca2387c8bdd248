package app.hilt;

import app.billing.BillingClientManager;
import app.util3.UserHelper;

import jp.obtarel.showroom.feature.billing.ShowGoldFragment;
import jp.obtarel.showroom.pref.UserPref;
import app.net.ApiClient;

/**
 * Each method assigns one ShowGoldFragment field directly. Values are not checked, so null is
 * stored as given, and the last call wins.
 */
public final class ShowGoldFragmentInjector {
    /**
     * Injects fields of type `BillingClientManager` declared in
     * `jp.obtarel.showroom.feature.billing.ShowGoldFragment`.
     */
    public static void injectBillingClient(ShowGoldFragment showGoldFragment, BillingClientManager value) {
        showGoldFragment.billingClient = value;
    }

    /**
     * Injects fields of type `ApiClient` declared in
     * `jp.obtarel.showroom.feature.billing.ShowGoldFragment`.
     */
    public static void injectPaymentHelper(ShowGoldFragment showGoldFragment, ApiClient value) {
        showGoldFragment.paymentHelper = value;
    }

    /**
     * Injects fields of type `UserHelper` declared in
     * `jp.obtarel.showroom.feature.billing.ShowGoldFragment`.
     */
    public static void injectRouter(ShowGoldFragment showGoldFragment, UserHelper value) {
        showGoldFragment.router = value;
    }

    /**
     * Injects fields of type `UserPref` declared in
     * `jp.obtarel.showroom.feature.billing.ShowGoldFragment`.
     */
    public static void injectUserPref(ShowGoldFragment showGoldFragment, UserPref value) {
        showGoldFragment.userPref = value;
    }

}
