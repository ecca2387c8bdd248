/*
 * Collects API errors from a flow. For each error it shows the message as a toast and then invokes
 * the supplied cancel callback, so every error shown also cancels.
 */
package feature.startlive.confirmation

import android.content.Context
import app.util3.ToastHelper
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import kotlinx.coroutines.flow.FlowCollector

class ApiErrorHandler(
    private val context: Context,
    private val onCancel: () -> Unit,
) : FlowCollector<ApiError> {
    override suspend fun emit(value: ApiError) {
        handleApiError(apiError = value)
    }

    private suspend fun handleApiError(apiError: ApiError) {
        ToastHelper.show(message = apiError.toErrorMessage(context))
        onCancel()
    }
}
