package app.transition

import android.graphics.drawable.Drawable
import image.target.Target2

/**
 * A [Target2] that a [Transition] runs on.
 */
interface TransitionTarget : Target2 {

    /**
     * The [Drawable] that is currently drawn in this [TransitionTarget].
     */
    val drawable: Drawable?
}
