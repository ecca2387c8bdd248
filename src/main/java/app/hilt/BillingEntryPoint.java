/*
 * Component entry that injects a GoldPurchaseAlertDialogFragment; HiltFragment.inject calls it.
 */
package app.hilt;

import jp.obtarel.showroom.feature.billing.GoldPurchaseAlertDialogFragment;

public interface BillingEntryPoint {

    void inject(GoldPurchaseAlertDialogFragment fragment);
}
