package app.transition

import android.graphics.drawable.Drawable
import image.target.Target

/**
 * A [Target] that a [Transition] runs on.
 */
interface TransitionTarget : Target {

    /**
     * The [Drawable] that is currently drawn in this [TransitionTarget].
     */
    val drawable: Drawable?
}
