package image.target

import android.view.View

/**
 * A Target bound to one View, exposed covariantly as view.
 */
interface ViewTarget<out T: View>: Target{
  val view: T
}
