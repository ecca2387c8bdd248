/*
 * Shrinks pages as they move from the centre: scale 1 at position 0, and about 0.83 one page away.
 */
package jp.obtarel.showroom.feature.home.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

object ScaleTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1 - abs(position) / 6
        page.scaleX = scale
        page.scaleY = scale
    }
}
