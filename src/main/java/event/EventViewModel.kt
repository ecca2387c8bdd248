/*
 * Keeps the screen's event toggle in a StateFlow fed by the shared UiEventChannel. Clicks do not
 * write the state directly: clickEventToggle emits into the channel, and the collector started in
 * init copies each toggle it receives into the state, so the state follows whatever the channel
 * delivers.
 */
package event

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.room.menu.UiEventChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import cytera.event.compose.EventToggle

class EventViewModel(
    private val floatingButtonsEvent: UiEventChannel,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val mutableState = MutableStateFlow(EventUiState())
    val uiState = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            floatingButtonsEvent.toggles.collect { eventToggle ->
                mutableState.update {
                    it.copy(
                        currentEventToggle = eventToggle,
                    )
                }
            }
        }
    }

    fun clickEventToggle(eventToggle: EventToggle) {
        viewModelScope.launch {
            floatingButtonsEvent.emitToggle(
                eventToggle = eventToggle,
            )
        }
    }

    /**
     * Throws IllegalArgumentException when the saved state holds no room id under this key.
     */
    fun getRoomId() = requireNotNull(savedStateHandle.get<Int>("arg_room_id"))

    companion object
}
