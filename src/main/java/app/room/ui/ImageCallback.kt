package app.room.ui

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
/**
 * Forwards the animation end to the callback and ignores the drawable, which may be null.
 */
class ImageCallback(private val callback: () -> Unit) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        callback()
    }
}
