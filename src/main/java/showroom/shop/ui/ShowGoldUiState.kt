/*
 * Screen state that holds the list entries, a loading flag and an effect, which asks the UI for
 * one action. Effects include showing a message or ApiError, launching billing with prepared
 * BillingFlowParams, or showing a billing alert dialog.
 */
package showroom.shop.ui

import com.android.billingclient.api.BillingFlowParams
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.PaymentPrepareBeforePurchaseResponse

/**
 * effect defaults to NoneEffect, so a new state triggers no action.
 */
data class ShowGoldUiState(
    val items: List<UiItem> = emptyList(),
    val loading: Boolean = false,
    val effect: Effect = Effect.NoneEffect,
) {
    /**
     * Sealed, so a when over Effect can cover every subtype without an else branch.
     */
    sealed class Effect {
        data class MessageEffect(val message: String) : Effect()
        data class ErrorEffect(val apiError: ApiError) : Effect()
        data class LaunchBilling(val params: BillingFlowParams) : Effect()
        data class BillingAlert(val dialog: PaymentPrepareBeforePurchaseResponse.Dialog) : Effect()
        data object NoneEffect : Effect()
        data object MonthlyBillingAlert : Effect()
        data object LoggedOut : Effect()
        data object ElreVik : Effect()
    }
}
