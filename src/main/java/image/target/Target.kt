package image.target

import android.graphics.drawable.Drawable

/**
 * Every callback defaults to a no-op, so implementers override only what they need.
 */
interface Target {
  
  /** Called if the request completed successfully. */
  fun onSuccess(result: Drawable) {}
  
  /** Called if the request failed.
   * @see onStart
   */
  fun onError(error: Drawable) {}
  
  /** Called when the request started.
   * @see onSuccess
   * @see onError
   */
  fun onStart(placeholder: Drawable) {}
  
}
