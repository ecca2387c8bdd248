/*
 * Draws a bottom-aligned, end-aligned stack of floating toggle buttons from a
 * FloatingButtonsUiState. FloatingButtons collects the view model's uiState and hands each click
 * to the view model as a method reference, so the layout holds no state of its own beyond memoized
 * filtered lists. With showToggles, comment-language toggles get their own row above the other
 * toggles. Without it, all toggles share one row in the order of uiState.buttons. In portrait, a
 * PreliminaryButton sits above the toggles in both modes.
 */
package app.room.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.room.banner.PreliminaryButton
import app.theme.SRTheme
import cytera.event.compose.EventToggle
import cytera.event.compose.EventTogglePastCurrentButton

@Composable
internal fun FloatingButtonsLayout(
  uiState: FloatingButtonsUiState,
  showToggles: Boolean = false,
  onCommentLanguageClick: (Language) -> Unit = {},
  onMaximizeClick: () -> Unit = {},
  onEventToggleClick: (EventToggle) -> Unit = {},
  onPreliminaryButtonClick: () -> Unit = {},
) {
  if (showToggles) {
    // Keeps only the CommentLanguageToggle entries. The remember key means the list is rebuilt
    // only when uiState.buttons changes. For example, buttons [Maximize, CommentLanguage,
    // EventCurrentPast] gives [CommentLanguage].
    val commentItems = remember(uiState.buttons) {
      derivedStateOf {
        buildList {
          uiState.buttons.forEach {
            when (it) {
              is ToggleState.CommentLanguageToggle -> add(it)
              else -> Unit
            }
          }
        }
      }
    }
    // The complement of commentItems, with order kept: the same example gives [Maximize,
    // EventCurrentPast].
    val allItems = remember(uiState.buttons) {
      derivedStateOf {
        buildList {
          uiState.buttons.forEach {
            when (it) {
              is ToggleState.CommentLanguageToggle -> Unit
              else -> add(it)
            }
          }
        }
      }
    }
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Bottom,
      horizontalAlignment = Alignment.End,
    ) {
      if (!SRTheme.isLandscape) {
        // The two lists split uiState.buttons between them, so the notch shows exactly when
        // buttons is not empty.
        PreliminaryButton(
          notchVisible = commentItems.value.isNotEmpty() || allItems.value.isNotEmpty(),
          onPreliminaryButtonClick = onPreliminaryButtonClick,
        )
      }
      if (commentItems.value.isNotEmpty()) {
        Row(
          modifier = Modifier.padding(end = 4.dp),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Draws one button per CommentLanguageToggle entry. Every button reads the shared
          // languageToggleButtonState rather than the entry itself, so duplicate entries draw
          // identical buttons.
          commentItems.value.forEach {
            CommentLanguageToggleButton(
              locale = uiState.languageToggleButtonState.locale,
              first = uiState.languageToggleButtonState.first,
              second = uiState.languageToggleButtonState.second,
              current = uiState.languageToggleButtonState.current,
              onClick = onCommentLanguageClick,
            )
          }
        }
      }
      // The 34dp minimum keeps the row's height even when allItems is empty and only the spacer is
      // inside.
      Row(
        modifier = Modifier
          .padding(bottom = 2.dp)
          .heightIn(min = 34.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        allItems.value.forEach {
          when (it) {
            is ToggleState.MaximizeToggle -> maximizeButton(
              isEnabled = it.isEnabled,
              onClick = onMaximizeClick,
            )
            is ToggleState.EventCurrentPastToggle -> EventTogglePastCurrentButton(
              currentToggle = uiState.eventToggleButtonState.current,
              enabled = it.isEnabled,
              onClick = onEventToggleClick,
            )
            else -> Unit // skip comment toggle.
          }
        }

        // In a Row the spacer adds no width, but its 60dp height makes the row at least 60dp tall,
        // which overrides the 34dp minimum.
        Spacer(Modifier.height(60.dp))
      }
    }
  } else {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Bottom,
      horizontalAlignment = Alignment.End,
    ) {
      if (!SRTheme.isLandscape) {
        // In this mode the preliminary button is passed isHidden and no notch flag.
        PreliminaryButton(
          isHidden = true,
          onPreliminaryButtonClick = onPreliminaryButtonClick,
        )
      }
      Row(
        modifier = Modifier.padding(end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // All toggles go into one row, in list order, with no grouping. The event toggle's current
        // value comes from eventToggleButtonState, while enabled comes from the entry.
        uiState.buttons.forEach {
          when (it) {
            is ToggleState.CommentLanguageToggle -> CommentLanguageToggleButton(
              locale = uiState.languageToggleButtonState.locale,
              first = uiState.languageToggleButtonState.first,
              second = uiState.languageToggleButtonState.second,
              current = uiState.languageToggleButtonState.current,
              onClick = onCommentLanguageClick,
            )
            is ToggleState.MaximizeToggle -> maximizeButton(
              isEnabled = it.isEnabled,
              onClick = onMaximizeClick,
            )
            is ToggleState.EventCurrentPastToggle -> EventTogglePastCurrentButton(
              currentToggle = uiState.eventToggleButtonState.current,
              enabled = it.isEnabled,
              onClick = onEventToggleClick,
            )
          }
        }
      }
    }
  }
}

@Composable
internal fun FloatingButtons(
  viewModel: FloatingButtonsViewModel = viewModel(),
  showToggles: Boolean = false,
) {
  // Collection pauses while the lifecycle is below STARTED, so the layout only recomposes from
  // state that arrives while it is visible.
  val uiState by viewModel.uiState.collectAsStateWithLifecycle()

  FloatingButtonsLayout(
    uiState = uiState,
    showToggles = showToggles,
    onCommentLanguageClick = viewModel::commentLanguageToggle,
    onMaximizeClick = viewModel::maximize,
    onEventToggleClick = viewModel::clickEventToggle,
    onPreliminaryButtonClick = viewModel::onPreliminaryButtonClick,
  )
}
