/*
 * Keeps pending home dialog data in order so the caller can peek at the head, remove an item once
 * it is handled, and swap in a fresh list.
 */
package app.home.dialog

import jp.obtarel.showroom.data.source.remote.net.value.HomeDialogData
import java.util.LinkedList

class DialogQueue {

    private val queue = LinkedList<HomeDialogData>()

    fun peek() = queue.firstOrNull()

    fun remove(dialog: HomeDialogData) {
        queue.remove(dialog)
    }

    fun setAll(dialogs: List<HomeDialogData>) {
        // An empty list keeps the current queue as it is instead of clearing it.
        if (dialogs.isEmpty())
            return
        queue.clear()
        queue.addAll(dialogs)
    }
}
