/*
 * Builds a tutorial panel by inflating view_room_tutorial into itself. It fills the title,
 * description and image from the resource ids given at construction.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.obtarel.showroom.R
import app.util3.AndroidUtils
import app.util3.EmojiHtml

class TutorialView(
    context: Context,
    @StringRes titleResId: Int,
    @StringRes descriptionResId: Int,
    @DrawableRes drawableResId: Int
) : FrameLayout(context) {

    init {
        val root = View.inflate(context, R.layout.view_room_tutorial, this)
        val titleView: TextView = root.findViewById(R.id.title)
        // Unlike the description, the title is fetched through AndroidUtils.getLocalizedString. It
        // is then passed to EmojiHtml.fromEmojiText together with the title view's current text
        // size.
        titleView.text =
            EmojiHtml.fromEmojiText(context, AndroidUtils.getLocalizedString(titleResId), titleView.textSize)
        root.findViewById<TextView>(R.id.description).setText(descriptionResId)
        root.findViewById<ImageView>(R.id.image).setImageResource(drawableResId)
    }
}
