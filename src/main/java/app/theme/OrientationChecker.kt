/*
 * Reports landscape orientation from the current configuration, so it reads only inside
 * composition.
 */
package app.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

class OrientationChecker {
    val isLandscape: Boolean
        @Composable
        get() = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
}
