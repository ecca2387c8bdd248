/*
 * Shows a level image. The fallback drawable is set at creation. setupView then builds the image
 * URL from the base, level and version, and loads it with Coil into this view.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import jp.obtarel.showroom.R
import app.util3.ImageUrlBuilder
import app.ui.ext.ViewUtils
import coil.Coil
import coil.request.ImageRequest

/**
 * ActiveFanの階級を表示するのView
 */
class JallaTecLevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        setImageResource(R.drawable.ic_active_fan_level_fallback)
        ViewUtils.show(this)
    }

    fun setupView(baseUrl: String, level: Int, imageVersion: Int) {
        ViewUtils.show(this)
        val imageUrl = ImageUrlBuilder.buildLevelImageUrl(baseUrl, level, imageVersion)
        // The request runs asynchronously, and a failed load shows the same fallback drawable.
        Coil.imageLoader(context)
            .enqueue(ImageRequest.Builder(context)
                .data(imageUrl)
                .target(this)
                .apply { error(R.drawable.ic_active_fan_level_fallback) }
                .build())
    }
}
