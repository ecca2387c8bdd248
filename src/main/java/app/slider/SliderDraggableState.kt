/*
 * Implements Compose's DraggableState by forwarding every pixel delta to onDelta, whether it comes
 * from dispatchRawDelta or from a drag block running in dragScope. drag runs blocks through a
 * MutatorMutex, so a new drag of equal or higher priority cancels the running one. isDragging is
 * read from snapshot state, so composables that read it recompose when dragging starts and stops.
 */
package app.slider

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.coroutineScope

class SliderDraggableState(val onDelta: (Float) -> Unit) : DraggableState {

    /**
     * Snapshot state, so readers of isDragging observe changes.
     */
    private val dragging: MutableState<Boolean> = mutableStateOf(false)

    private val dragScope: DragScope = object : DragScope {
        override fun dragBy(pixels: Float) {
            onDelta(pixels)
        }
    }

    private val mutatorMutex = MutatorMutex()

    private fun setDragging(value: Boolean) {
        dragging.value = value
    }

    val isDragging: Boolean
        get() = dragging.value


    /**
     * Bypasses the mutex and does not change isDragging.
     */
    override fun dispatchRawDelta(delta: Float) = onDelta(delta)

    override suspend fun drag(dragPriority: MutatePriority, block: suspend DragScope.() -> Unit) {
        coroutineScope {
            // Set before the block is queued on the mutex, so isDragging is already true while the
            // block waits or runs.
            setDragging(true)
            mutatorMutex.mutateWith(dragScope, dragPriority, block)
            setDragging(false)
        }
    }

}
