package app.room.ui

import android.graphics.drawable.Drawable
import ob.b_2

/**
 * Forwards b to the callback and ignores the drawable, which may be null.
 */
class ImageCallback(private val callback: () -> Unit) : b_2() {
    override fun b(drawable: Drawable?) {
        callback()
    }
}
