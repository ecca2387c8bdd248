/*
 * Scales the karaoke logo's size and margins by a zoom factor, using the base dimension resources
 * as the starting values.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.KaraokeLogoBinding
import jp.obtarel.showroom.R

class KaraokeLogoView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    val binding: KaraokeLogoBinding = KaraokeLogoBinding.inflate(LayoutInflater.from(context), this, true)

    fun setZoom(zoom: Float) {
        // Requires the logo's params to be FrameLayout params. Copying them keeps fields such as
        // gravity, and assigning a new object makes the view lay out again.
        binding.logoImage.layoutParams = (binding.logoImage.layoutParams as LayoutParams).let {
            LayoutParams(it).apply {
                // Each value is taken from the base resource, not the current size, so repeated
                // calls do not compound. toInt truncates: a 101 px base at zoom 0.75 gives 75.75,
                // which becomes 75.
                width = (context.resources.getDimensionPixelSize(R.dimen.karaoke_logo_width) * zoom).toInt()
                height = (context.resources.getDimensionPixelSize(R.dimen.karaoke_logo_height) * zoom).toInt()
                marginStart =
                    (context.resources.getDimensionPixelSize(R.dimen.karaoke_logo_margin_start) * zoom).toInt()
                bottomMargin =
                    (context.resources.getDimensionPixelSize(R.dimen.karaoke_logo_margin_bottom) * zoom).toInt()
            }
        }
    }
}
