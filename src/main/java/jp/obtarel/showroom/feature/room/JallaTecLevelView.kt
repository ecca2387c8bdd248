package jp.obtarel.showroom.feature.room

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import jp.obtarel.showroom.R
import app.util3.ImageUrlBuilder
import app.ui.ext.ViewUtils

/**
 * ActiveFanの階級を表示するのView
 */
class JallaTecLevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Fallback image stays until setupView loads the remote level image.
     */
    init {
        setImageResource(R.drawable.ic_active_fan_level_fallback)
        ViewUtils.show(this)
    }

    fun setupView(baseUrl: String, level: Int, imageVersion: Int) {
        // Shown again on every call, in case the view was hidden earlier.
        ViewUtils.show(this)
        val imageUrl = ImageUrlBuilder.buildLevelImageUrl(baseUrl, level, imageVersion)
        // The same fallback drawable is passed to the request for this image.
        sc.a_2.a(context)
            .b(ed.j_2.a_2(context)
                .e(imageUrl)
                .t(this)
                .apply { g(R.drawable.ic_active_fan_level_fallback) }
                .c())
    }
}
