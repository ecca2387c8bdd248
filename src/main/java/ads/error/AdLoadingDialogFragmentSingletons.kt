/*
 * Exposes two preview lambdas. One renders AdLoadingDialog directly. The other passes that same
 * loadingPreview lambda to Theme with true as its first argument.
 */
package ads.error

import androidx.compose.runtime.Composable
import app.theme.Theme

object AdLoadingDialogFragmentSingletons {
    val loadingPreview: @Composable () -> Unit = { AdLoadingDialogPreview.render() }
    val fragmentPreview: @Composable () -> Unit = { AdLoadingFragmentPreview.render() }

    object AdLoadingDialogPreview {
        @Composable
        fun render() {
            AdLoadingDialog()
        }
    }

    object AdLoadingFragmentPreview {
        @Composable
        fun render() {
            Theme(true, AdLoadingDialogFragmentSingletons.loadingPreview)
        }
    }
}
