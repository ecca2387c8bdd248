/*
 * Holds one composable lambda that shows the floating buttons with enabled set to true.
 */
package welrivel

import androidx.compose.runtime.Composable
import menu.floatingButtons

object WelriVelLambda {
    val instance: @Composable () -> Unit = {
        floatingButtons(enabled = true)
    }
}
