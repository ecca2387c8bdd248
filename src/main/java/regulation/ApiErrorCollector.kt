/*
 * Collects API errors from a flow and shows each one as a toast, using the context to build the
 * message text.
 */
package regulation

import android.content.Context
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import kotlinx.coroutines.flow.FlowCollector
import app.util3.ToastHelper

/** エラーハンドリング */
class ApiErrorCollector(private val context: Context) : FlowCollector<ApiError> {
    override suspend fun emit(value: ApiError) {
        ToastHelper.show(value.toErrorMessage(context))
    }
}
