/*
 * Immutable snapshot of the report dialog, replaced through copy on every change. The default
 * category id -1 marks that none is selected.
 */
package app.report

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategory

data class RoomReportUiState(
  val isLoading: Boolean = false,
  val isSendButtonEnabled: Boolean = false,
  val selectedCategory: LiveReportCategory = LiveReportCategory(-1),
  val categoryList: List<LiveReportCategory> = emptyList(),
  val effect: Effect = Effect.None
) {
  /**
   * One-off outcomes: Sent after success, Error with the converted failure, None once cleared.
   */
  sealed class Effect {
    object None : Effect()
    object Sent : Effect()
    data class Error(val apiError: ApiError) : Effect()
  }
}
