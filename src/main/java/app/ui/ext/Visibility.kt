/*
 * Maps a Boolean MutableTransitionState to one of four stages: at rest it follows currentState,
 * while running it follows targetState. visibilityState is a second name for the same mapping.
 */
package app.ui.ext

import androidx.compose.animation.core.MutableTransitionState

/**
 * The order of checks matters: targetState is consulted only when the transition is running.
 */
fun MutableTransitionState<Boolean>.toVisibility(): TransitionVisibility =
    if (isIdle && currentState) {
        TransitionVisibility.Visible
    } else if (isIdle && !currentState) {
        TransitionVisibility.Invisible
    } else if (!isIdle && targetState) {
        // For example, currentState false moving toward true gives Appearing.
        TransitionVisibility.Appearing
    } else {
        TransitionVisibility.Disappearing
    }

enum class TransitionVisibility { Visible, Invisible, Appearing, Disappearing }

typealias VisibilityState = TransitionVisibility

fun MutableTransitionState<Boolean>.visibilityState(): TransitionVisibility = toVisibility()
