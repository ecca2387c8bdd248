/*
 * Wraps the Compose BroadcastLabel in an Android View. Live type and zoom are delegated to Compose
 * state, so calling updateLiveType or updateZoom from View code recomposes Content with the new
 * values.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import app.room.ui.BroadcastLabel
import app.theme.Theme

class BroadcastLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {
    companion object

    /**
     * Live type starts at -1 until updateLiveType is called, and zoom starts at 1.0f, which is
     * unscaled.
     */
    private val liveTypeState: MutableIntState = mutableIntStateOf(-1)
    private val zoomScaleState: MutableFloatState = mutableFloatStateOf(1.0f)

    private var liveType: Int by liveTypeState
    private var zoomScale: Float by zoomScaleState

    @Composable
    override fun Content() {
        Theme {
            BroadcastLabel(liveType, zoomScale)
        }
    }

    fun updateZoom(zoom: Float) {
        zoomScale = zoom
    }

    fun updateLiveType(liveType: Int) {
        this.liveType = liveType
    }
}
