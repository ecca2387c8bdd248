/*
 * Wraps the floating-buttons lambda in a composable lambda instance with a fixed key, marked
 * untracked.
 */
package welrivel

import androidx.compose.runtime.internal.composableLambdaInstance

object WelriVelViewSingletons {
    val content = composableLambdaInstance(
        -100330553, false, WelriVelLambda.instance
    )
}
