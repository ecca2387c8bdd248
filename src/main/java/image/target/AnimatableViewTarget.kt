package image.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.transition.TransitionTarget

/** A [ViewTarget] that starts and stops animations along with its parent [androidx.lifecycle.LifecycleOwner]. */
abstract class AnimatableViewTarget<T: View>: ViewTarget<T>, TransitionTarget, DefaultLifecycleObserver{
  /**
   * True only between onStart and onStop. It stays false until the first onStart, so drawables set
   * earlier are stopped.
   */
  private var started = false
  
  /** Returns the [Drawable] that is currently set on the view. */
  abstract override val drawable: Drawable?
  
  /** Set a [Drawable] directly on the view. */
  abstract fun setDrawableOnView(drawable: Drawable?)
  
  override fun onStart(placeholder: Drawable) = setDrawable(placeholder)
  
  override fun onError(error: Drawable) = setDrawable(error)
  
  override fun onSuccess(result: Drawable) = setDrawable(result)
  
  fun setDrawable(drawable: Drawable){
    (this.drawable as? Animatable)?.stop()
    setDrawableOnView(drawable)
    // The new drawable starts only if the lifecycle is already started.
    updateAnimation()
  }
  
  fun updateAnimation(){
    // Null or non-animatable drawables need no action.
    val animatable = drawable as? Animatable ?: return
    if(started){
      animatable.start()
    }else animatable.stop()
  }
  
  override fun onStart(owner: LifecycleOwner){
    started = true
    updateAnimation()
  }
  
  override fun onStop(owner: LifecycleOwner){
    started = false
    updateAnimation()
  }
}
