/*
 * Embeds a Compose footer in a classic View hierarchy and opens a help page when it is clicked.
 * The page is one of two URLs read from remote config, and the choice depends on a beginner flag.
 * Callers change that flag through setIsBeginner, which writes Compose state so the footer
 * recomposes with the new value.
 */
package jp.obtarel.showroom.feature.room.menu.footer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AbstractComposeView
import app.config.RemoteConfig
import app.room.footer.RoomFooterDenied
import app.theme.Theme

class RoomFooterDeniedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Both URLs are read and parsed once, when the view is constructed, so later remote config
     * changes don't reach an existing view.
     */
    val _discoveryHelpUrl: Uri = Uri.parse(RemoteConfig.getInstance().getString("discovery_live_help_url"))
    val _beginnerHelpUrl: Uri = Uri.parse(RemoteConfig.getInstance().getString("beginners_live_help_url"))
    val _isBeginner: MutableState<Boolean> = mutableStateOf(false)

    @Composable
    override fun Content() {
        Theme {
            // remember hands back the same state object the field holds, so reads of
            // isBeginner.value follow every setIsBeginner call.
            val isBeginner = remember { _isBeginner }
            // The URL is picked at click time from the current flag: true opens the beginner URL
            // and false opens the discovery URL.
            RoomFooterDenied(isBeginner.value, onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, if (isBeginner.value) _beginnerHelpUrl else _discoveryHelpUrl))
            })
        }
    }

    fun setIsBeginner(isBeginner: Boolean) {
        this._isBeginner.value = isBeginner
    }
}
