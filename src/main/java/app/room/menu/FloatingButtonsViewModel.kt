package app.room.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ext.whileSubscribed
import cytera.event.compose.EventToggle
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The room's floating buttons. The pages of the room menu choose which toggles show (filters) and
 * the owner's menu adds the maximize toggle (toggles); a tap goes out on the UiEventChannel to
 * the screen that acts on it, and the language and event toggles show what was last sent there.
 */
class FloatingButtonsViewModel(
    floatingButtonsController: ToggleStateStore,
    private val floatingButtonsEvent: UiEventChannel,
) : ViewModel() {
    private val languageState = MutableStateFlow(CommentLanguageToggleButtonState(locale = Locale.getDefault()))
    private val eventToggleState = MutableStateFlow(EventToggleButtonState())

    val uiState: StateFlow<FloatingButtonsUiState> = combine(
        floatingButtonsController.filters,
        floatingButtonsController.toggles,
        languageState,
        eventToggleState,
    ) { filters, toggles, language, eventToggle ->
        FloatingButtonsUiState((filters + toggles).toList(), language, eventToggle)
    }.stateIn(viewModelScope, whileSubscribed(), FloatingButtonsUiState())

    init {
        viewModelScope.launch {
            launch {
                floatingButtonsEvent.languages.collect { language -> languageState.update { it.copy(current = language) } }
            }
            launch {
                floatingButtonsEvent.toggles.collect { toggle -> eventToggleState.update { it.copy(current = toggle) } }
            }
        }
    }

    /** The timeline (or the landscape right window) switches to the comments in this language. */
    fun commentLanguageToggle(language: Language) {
        viewModelScope.launch { floatingButtonsEvent.emitLanguage(language) }
    }

    /** The liver dashboard opens its maximized dialog. */
    fun maximize() {
        viewModelScope.launch { floatingButtonsEvent.emitRefresh() }
    }

    fun clickEventToggle(eventToggle: EventToggle) {
        viewModelScope.launch { floatingButtonsEvent.emitToggle(eventToggle) }
    }

    /** The room opens or closes its preliminary event panel. */
    fun onPreliminaryButtonClick() {
        viewModelScope.launch { floatingButtonsEvent.emitPreliminaryEventClick() }
    }
}
