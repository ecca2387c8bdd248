/*
 * Two composables build a modal dialog. CyteRaDialog puts caller content in a platform Dialog over
 * a dimmed full-screen backdrop and fades it in and out. CyteRaDialogContent lays out a titled
 * rounded panel with a close button, a body and an optional footer. A single remembered
 * MutableTransitionState drives the fade: dismissing sets its target to false, and once the exit
 * is underway the caller's onCloseClick runs. The close button in CyteRaDialogContent calls its
 * own onCloseClick directly and does not go through that state.
 */
package garvanor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.SRThemeOld
import app.ui.ext.TransitionVisibility as DialogState
import app.ui.ext.toVisibility as toDialogState
import app.theme.SRTheme

@Composable
internal fun CyteRaDialog(
    onCloseClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The state starts at false with target true, so AnimatedVisibility plays the fade-in on first
    // composition. Because it is remembered, a later targetState = false survives recomposition
    // and is not reset.
    val visibleState = remember {
        MutableTransitionState(false).apply { targetState = true }
    }
    // Keying the effect below on this derived value restarts the effect each time the value
    // changes.
    val state = visibleState.toDialogState()
    // Report the close once the exit animation has started
    LaunchedEffect(state) {
        // Only the Disappearing value reports the close. Appearing and settled states pass through
        // without calling back.
        if (visibleState.toDialogState() == DialogState.Disappearing) {
            onCloseClick()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
    ) {
        // Back presses and other dismiss requests only flip the target to false. The fade-out then
        // runs, and the effect above tells the caller. Edge-to-edge layout, meaning
        // decorFitsSystemWindows is false, is used only on tablets.
        Dialog(
            onDismissRequest = { visibleState.targetState = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = !SRThemeOld.isTablet
            )
        ) {
            // The full-size box catches taps anywhere around the content and starts the same
            // fade-out, with no ripple. Landscape tablets get a fixed 24 dp top inset; every other
            // case pads for the system bars.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { visibleState.targetState = false }
                    )
                    .then(
                        if (SRTheme.isLandscape && SRThemeOld.isTablet) {
                            Modifier.padding(top = 24.dp)
                        } else {
                            Modifier.systemBarsPadding()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Enter and exit are both 200 ms fades, so the caller hears about the close
                // shortly after the exit begins.
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 200)
                    ),
                    exit = fadeOut(
                        animationSpec = tween(durationMillis = 200)
                    ),
                    label = "OpenDialog"
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * The panel's total height is capped at height, 500 dp by default, and its 10 dp horizontal
 * padding sits outside that cap.
 */
@Composable
internal fun CyteRaDialogContent(
    title: String,
    width: Dp = 468.dp,
    height: Dp = 500.dp,
    onCloseClick: () -> Unit,
    content: @Composable () -> Unit,
    contentPadding: PaddingValues = PaddingValues(horizontal = 10.dp),
    isFullScreen: Boolean = true,
    footer: (@Composable () -> Unit)? = null,
) {

    Column(
        modifier = Modifier
            .heightIn(max = height)
            .padding(horizontal = 10.dp)
            .clickable(enabled = false, onClick = {}),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //header
        if (!SRTheme.isLandscape) {
            // In portrait the close button sits above the panel, aligned to the end edge, and
            // calls onCloseClick right away.
            IconButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(SRTheme.colors.dialog.background.base.primary)
                    .padding(6.dp)
                    .align(Alignment.End)
            ) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
        }

        // In portrait the width is capped at width, 468 dp by default; landscape leaves the width
        // unconstrained.
        Column(
            modifier = Modifier.then(
                if (SRTheme.isLandscape) Modifier else Modifier.widthIn(max = width)
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With isFullScreen the panel fills the height left after the footer. Otherwise it
            // wraps its content up to that share. For example, a short body with isFullScreen =
            // false leaves the panel shorter than the 500 dp cap.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = isFullScreen)
                    .background(
                        SRTheme.colors.dialog.background.base.primary,
                        RoundedCornerShape(10.dp)
                    ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //title
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 10.dp, end = 10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The theme's dialog title style is copied with bold weight, and the title is
                    // centred in the box.
                    Text(
                        text = title,
                        style = SRTheme.typography.commonDialogTitlePrimary.copy(fontWeight = FontWeight.Bold)
                    )
                    // In landscape the close button sits beside the title
                    if (SRTheme.isLandscape) {
                        IconButton(
                            onClick = onCloseClick,
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(SRTheme.colors.dialog.background.base.primary)
                                .padding(6.dp)
                                .align(Alignment.CenterEnd)
                        ) {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        }
                    }
                }

                //content
                Box(
                    modifier = Modifier.padding(contentPadding)
                ) {
                    // The body gets contentPadding, which is 10 dp horizontally unless the caller
                    // passes other values.
                    content()
                }
            }

            // Footer section
            if (footer != null) {
                // The footer is drawn below the rounded panel, outside its background, and 10 dp
                // from it.
                footer()
            }
        }
    }

}
