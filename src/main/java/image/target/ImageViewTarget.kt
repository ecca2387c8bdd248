package image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A [ViewTarget] that sets the result on an [ImageView] and starts and stops
 * [Animatable] drawables along with its [androidx.lifecycle.LifecycleOwner].
 */
open class ImageViewTarget(override val view: ImageView): AnimatableViewTarget<ImageView>(){
  override val drawable get() = view.drawable
  
  override fun setDrawableOnView(value: Drawable?) = view.setImageDrawable(value)
  
  /**
   * Targets are equal when they wrap the same ImageView, so a new target matches an earlier one
   * for that view; hashCode uses view to match.
   */
  override fun equals(other: Any?): Boolean{
    if(this === other) return true
    return other is ImageViewTarget && view == other.view
  }
  
  override fun hashCode(): Int = view.hashCode()
}
