/*
 * Shows or hides the fragment's karaoke logo view for each Boolean received, where true makes it
 * visible.
 */
package app.fullscreen

import app.ui.ext.setVisible
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that sets karaoke logo visibility.
 */
class KaraokeLogoCollector(
    private val fragment: FullScreenFragment
) : FlowCollector<Boolean> {
    
    override suspend fun emit(value: Boolean) {
        setKaraokeLogoVisible(value)
    }
    
    private fun setKaraokeLogoVisible(visible: Boolean) {
        // with(fragment) lets the binding be reached as if from inside the fragment.
        with(fragment) {
            viewBinding.karaokeLogo.setVisible(visible)
        }
    }
}
