package image.target

import android.view.View

/**
 * A Target2 bound to one View, exposed covariantly as view.
 */
interface ViewTarget<out T: View>: Target2{
  val view: T
}
