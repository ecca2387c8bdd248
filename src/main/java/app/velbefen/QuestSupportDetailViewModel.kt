/*
 * Holds the state for a support-detail screen: the logged-in user id, read once at construction,
 * and a supporter list that only grows. On creation it starts collecting the repository's
 * observeVelbeFen stream and appends each emitted pair to the list. loadVelbeFen only asks the
 * repository to fetch a page by offset and limit, so results arrive through that stream rather
 * than as a return value. Exceptions from either coroutine are logged through AppLogger by the
 * shared handler.
 */
package app.velbefen

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.VelbeFenRepository
import app.util3.UserHelper
import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuestSupportDetailViewModel(
    private val velbeFenRepository: VelbeFenRepository,
    userHelper: UserHelper,
) : ViewModel() {

    private val uiState = MutableStateFlow(
        VelbeFenUiState(userId = userHelper.getLoginUserIdAsInt())
    )

    val uiStateFlow = uiState.asStateFlow()

    private val exceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            AppLogger.logError(exception)
        }
    }

    private inner class VelbeFenCollector :
        FlowCollector<Pair<Int, VelbeFen>> {
        override suspend fun emit(value: Pair<Int, VelbeFen>) {
           appendVelbeFen(value)
        }

        private fun appendVelbeFen(values: Pair<Int, VelbeFen>) {
            // Entries are appended without deduplication, so a re-emitted pair appears twice.
            this@QuestSupportDetailViewModel.uiState.update { it.copy(supportList = it.supportList + values) }
        }

    }

    init {
        viewModelScope.launch(exceptionHandler) {
            launch {
                velbeFenRepository.observeVelbeFen()
                    .collect(VelbeFenCollector())
            }
        }
    }
    fun loadVelbeFen(offset: Int, limit: Int) {
        viewModelScope.launch(exceptionHandler) {
            velbeFenRepository.updateSupportUser(offset, limit)
        }
    }
}
