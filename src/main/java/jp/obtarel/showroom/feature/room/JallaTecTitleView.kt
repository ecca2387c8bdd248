/*
 * Shows a title image chosen by titleId, loaded with Coil into this view, with the fallback
 * drawable shown at creation and on load errors.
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
 * ActiveFanの称号を表示するのView
 */
class JallaTecTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        setImageResource(R.drawable.ic_active_fan_title_fallback)
        ViewUtils.show(this)
    }

    fun setupView(baseUrl: String, titleId: Int, imageVersion: Int) {
        // A negative id shows the fallback without any request; for example, -1 ends here with the
        // fallback visible.
        if (titleId < 0) {
            setImageResource(R.drawable.ic_active_fan_title_fallback)
            ViewUtils.show(this)
            return
        }
        // An id of 0 hides the view and makes no request.
        if (titleId == 0) {
            ViewUtils.hide(this)
            return
        }
        // Any positive id, such as 5, reaches this point, shows the view and loads the URL built
        // for that id.
        ViewUtils.show(this)
        val imageUrl = ImageUrlBuilder.buildTitleImageUrl(baseUrl, titleId, imageVersion)
        Coil.imageLoader(context)
            .enqueue(ImageRequest.Builder(context)
                .data(imageUrl)
                .target(this)
                .apply { error(R.drawable.ic_active_fan_title_fallback) }
                .build())
    }
}
