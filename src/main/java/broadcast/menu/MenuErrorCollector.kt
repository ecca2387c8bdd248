/*
 * For each received ApiError, shows its message as a toast, then dispatches ResetApiError to the
 * fragment's action view model.
 */
package broadcast.menu

import app.collaboration.action.CollaborationAction
import jp.obtarel.showroom.data.ApiError
import kotlinx.coroutines.flow.FlowCollector
import app.util3.ToastHelper

class MenuErrorCollector(private val fragment: BroadcastFragment) : FlowCollector<ApiError?> {

    override suspend fun emit(value: ApiError?) {
        showError(value)
    }

    suspend fun showError(apiError: ApiError?) {
        // A null apiError gives a null message here; the reset below is dispatched in either case.
        ToastHelper.show(apiError?.message)
        BroadcastFragment.actionViewModelOf(fragment).dispatch(CollaborationAction.ResetApiError)
    }
}
