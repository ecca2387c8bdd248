/*
 * Fades RecyclerView items through each item view's ViewPropertyAnimator: additions animate alpha
 * to 1 and removals to 0, each taking its duration and per-holder start delay from the base
 * animator and attaching a listener built for that holder.
 */
package recyclerview.animation

import androidx.recyclerview.widget.RecyclerView

/**
 * ItemAnimator for fade animation
 */
open class FadeItemAnimator : AlphaItemAnimatorBase() {

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().run {
            alpha(1f)
            duration = addDuration
            interpolator = interpolator
            setListener(AddAnimatorListener(holder))
            startDelay = getAddStartDelay(holder)
            start()
        }
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().run {
            alpha(0f)
            duration = removeDuration
            interpolator = interpolator
            setListener(RemoveAnimatorListener(holder))
            startDelay = getRemoveStartDelay(holder)
            start()
        }
    }

    /**
     * Zero alpha is the value the add animation fades up from.
     */
    override fun resetAlpha(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0f
    }
}
