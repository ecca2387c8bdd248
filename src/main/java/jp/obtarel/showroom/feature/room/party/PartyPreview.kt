/*
 * Hosts the video SurfaceViews of a party over an inflated container whose guide view splits the
 * area into two sides. addSurface places a surface once: a host surface goes before the guide and
 * a guest surface after it. removeSurfaces clears every SurfaceView and keeps the inflated
 * content. The addView override lets a surface move here from another parent.
 */
package jp.obtarel.showroom.feature.room.party

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.databinding.ViewPartyPreviewContainerBinding

class PartyPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding: ViewPartyPreviewContainerBinding =
        ViewPartyPreviewContainerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Returns at once if this exact view is already a direct child, so repeated calls neither
     * re-add it nor reapply constraints. Otherwise a host surface spans from the parent start to
     * the guide, and a guest surface spans from the guide to the parent end. Both stretch from top
     * to bottom.
     */
    fun addSurface(surfaceView: SurfaceView, isHost: Boolean) {
        for (i in 0 until childCount) {
            if (surfaceView == getChildAt(i)) {
                // this is already set
                return
            }
        }
        addView(surfaceView)
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintSet)
        if (isHost) {
            constraintSet.connect(surfaceView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(surfaceView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(surfaceView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(surfaceView.id, ConstraintSet.END, binding.guide.id, ConstraintSet.START)
        } else {
            constraintSet.connect(surfaceView.id, ConstraintSet.START, binding.guide.id, ConstraintSet.END)
            constraintSet.connect(surfaceView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(surfaceView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(surfaceView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        constraintSet.applyTo(this)
    }

    fun removeSurfaces() {
        // walk backwards so removing a child does not skip the next one
        for (i in childCount - 1 downTo 0) {
            (getChildAt(i) as? SurfaceView)?.let{
                removeView(it)
            }
        }
    }

    /**
     * Detaches the view from any current parent first, because ViewGroup.addView throws when the
     * child already has a parent.
     */
    override fun addView(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
        super.addView(view)
    }
}
