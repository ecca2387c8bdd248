/*
 * Runs a click callback only if 300 ms have passed since the previous call, counting suppressed
 * calls too.
 */
package compose.components

class DebouncedClickHandler : EventHandler {

    @JvmField
    var lastClickTime: Long = 0

    override fun onEvent(event: () -> Unit) {
        if (currentTime() - lastClickTime >= 300) {
            event.invoke()
        }
        lastClickTime = currentTime()
    }

    fun currentTime() = System.currentTimeMillis()
}
