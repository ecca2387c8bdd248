/*
 * Detects secondary-button presses in a Compose pointer-input block and reports where they happen.
 * For each gesture, onRightClickDown waits for a right-button down, consumes it, passes its
 * position to onDown, and then consumes the release so other handlers do not see it.
 */
package app.contextmenu

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed

/**
 * 副ボタンが押され、すべての変更が押下となったイベントを待つ
 */
private suspend fun AwaitPointerEventScope.awaitFirstRightClickDown(): PointerInputChange {
    while (true) {
        val event = awaitPointerEvent()
        if (event.buttons.isSecondaryPressed && event.changes.all { it.changedToDown() }) {
            // When several pointers go down in one event, only the first change's position is
            // reported.
            return event.changes[0]
        }
    }
}

/**
 * 右クリック押下時にその位置を通知する
 */
suspend fun PointerInputScope.onRightClickDown(
    onDown: (Offset) -> Unit
) {
    awaitEachGesture {
        val down = awaitFirstRightClickDown()
        down.consume()
        onDown.invoke(down.position)
        waitForUpOrCancellation()?.consume()
    }
}
