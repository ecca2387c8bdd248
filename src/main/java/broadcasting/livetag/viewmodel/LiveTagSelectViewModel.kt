/*
 * Holds the state of a tag-picking screen and keeps it in step with a repository of selected tag
 * names. On creation it loads the selected, recommended and last-used tags, then watches the
 * repository's selected-tag flow and adds any newly appended name. Selecting, removing and
 * submitting all go through updateTag, so one shared mutex runs them one at a time and any thrown
 * error reaches the common handler as an Error effect. All state sits in a single Compose state
 * holder that each step replaces with a copy.
 */
package broadcasting.livetag.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AppLogger
import app.livetag.BadgeSource
import app.livetag.LoadLiveTagUseCase
import app.repository.LiveTagRepository
import app.util3.UserHelper
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import livetag.compose.LiveTagSelectUiState
import livetag.compose.SelectableLiveTagItem
import livetag.compose.SelectedLiveTagItem

class LiveTagSelectViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: LiveTagRepository,
    private val loadLiveTagsUseCase: LoadLiveTagUseCase,
    private val userHelper: UserHelper,
    getLiveTagMessageUseCase: BadgeSource
) : ViewModel() {
    /**
     * Starts in the loading state; the message comes from calling the badge source once, at
     * construction.
     */
    private val uiStateFlow = mutableStateOf(
        LiveTagSelectUiState(
            isLoading = true,
            message = getLiveTagMessageUseCase()
        )
    )

    val uiState: LiveTagSelectUiState
        get() = uiStateFlow.value

    private fun setUiState(uiState: LiveTagSelectUiState) {
        this.uiStateFlow.value = uiState
    }

    /**
     * Catches failures from the init load and every updateTag block, clearing both progress flags
     * and raising an Error effect that stays until clearError replaces it with NoEffect.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        AppLogger.logError(e)
        setUiState(
            uiState.copy(
                isLoading = false,
                isUpdating = false,
                effect = LiveTagSelectUiState.LiveTagSelectEffect.Error(e.toApiError())
            )
        )
    }

    /**
     * Shared by every updateTag call, including the additions made by the flow collector, so no
     * two state edits interleave.
     */
    private val mutex = Mutex()

    init {
        viewModelScope.launch(exceptionHandler) {
            val result = loadLiveTagsUseCase()
            setUiState(
                uiState.copy(
                    isLoading = false,
                    selectedLiveTags = result.selectedLiveTags,
                    recommendLiveTags = result.recommendLiveTags,
                    lastLiveTags = result.lastLiveTags
                )
            )

            launch {
                repository.selectedTagsFlow.collect {
                    // Only growth counts: if the current state holds 2 tags and the flow emits 3
                    // names, the third name is added. A shorter or equal list is ignored, so
                    // removals here never change the state.
                    if (it.size > uiState.selectedLiveTags.size) {
                        updateTag {
                            addTag(it.last())
                        }
                    }
                }
            }
        }
    }

    private fun addTag(selectedTagName: String) {
        // A name already present is skipped, so the flow echoing a tag that selectTag just added
        // creates no duplicate.
        if (uiState.selectedLiveTags.any { it.name == selectedTagName }) return

        val updatedSelectedList = uiState.selectedLiveTags + SelectedLiveTagItem(selectedTagName)

        val updatedRecommendList = uiState.recommendLiveTags
        // The recommended and last-used lists keep the same item objects; matching items are
        // flagged in place and the lists are passed on as they are.
        updatedRecommendList.find { it.name == selectedTagName }?.apply {
            isSelected = true
        }

        val updatedLastList = uiState.lastLiveTags
        updatedLastList.find { it.name == selectedTagName }?.apply {
            isSelected = true
        }

        setUiState(
            uiState.copy(
                selectedLiveTags = updatedSelectedList,
                recommendLiveTags = updatedRecommendList,
                lastLiveTags = updatedLastList
            )
        )
    }

    fun clearError() {
        setUiState(uiState.copy(effect = LiveTagSelectUiState.LiveTagSelectEffect.NoEffect))
    }

    fun reloadTags() {
        repository.resetSelectedTags()
    }

    fun removeTag(tag: SelectedLiveTagItem) {
        updateTag {
            // The repository drops the name first. The local list then removes by equality with
            // the given item, while the other two lists are unflagged by name.
            repository.removeSelectedTag(tag.name)

            val updatedSelectedList = uiState.selectedLiveTags.toMutableList().also {
                it.remove(tag)
            }

            val updatedRecommendList = uiState.recommendLiveTags
            updatedRecommendList.find { it.name == tag.name }?.apply {
                isSelected = false
            }

            val updatedLastList = uiState.lastLiveTags
            updatedLastList.find { it.name == tag.name }?.apply {
                isSelected = false
            }
            setUiState(
                uiState.copy(
                    selectedLiveTags = updatedSelectedList,
                    recommendLiveTags = updatedRecommendList,
                    lastLiveTags = updatedLastList
                )
            )
        }
    }

    fun selectTag(tag: SelectableLiveTagItem) {
        updateTag {
            // At the limit, only this block returns; updateTag still clears the updating flag
            // afterwards.
            if (uiState.isSelectableLimitReached()) return@updateTag
            addTag(tag.name)
            repository.addSelectedTag(tag.name)
        }
    }

    fun updateLiveTags() {
        updateTag {
            setUiState(uiState.copy(isUpdating = true))
            // The live id is read from saved state and may be null; it is passed on as it is.
            val liveId: Int? = savedStateHandle.get<Int>("arg_live_id")
            repository.updateLiveTags(liveId, uiState.selectedLiveTags.map { it.name })
            // Clears the repository selection after sending the names, then asks the screen to
            // close through the Dismiss effect.
            repository.resetSelectedTags()
            setUiState(
                uiState.copy(
                    isUpdating = false,
                    effect = LiveTagSelectUiState.LiveTagSelectEffect.Dismiss
                )
            )
        }
    }

    // Runs the block one at a time on the IO dispatcher, marking the state as updating meanwhile.
    private fun ViewModel.updateTag(block: suspend () -> Unit) {
        viewModelScope.launch(exceptionHandler) {
            mutex.withLock {
                withContext(Dispatchers.IO) {
                    setUiState(uiState.copy(isUpdating = true))
                    block()
                    setUiState(uiState.copy(isUpdating = false))
                }
            }
        }
    }

    companion object
}
