/*
 * Renders a home section header from a HomeTitle and connects its click targets to the
 * HomeTopItemActionListener. onItemSelected sets colours, text, icon and click handlers from the
 * title's fields. Each click handler reads the stored title when it is clicked, so a later bind
 * also redirects the handlers. After a bind, attaching to the window reports onTitleClick with the
 * position held in the view's tag.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.HomeContentsTitleBinding
import ext.hide
import app.ui.ext.show
import home.top.viewholder.HomeTopItemActionListener
import home.top.viewholder.HomeTopItemListener
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem

class HomeTitleView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), HomeTopItemListener {

    private lateinit var title: HomeTitle
    override var homeContentViewListener: HomeTopItemActionListener? = null

    private val binding = HomeContentsTitleBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onItemSelected(homeTopItem: HomeTopItem) {
        title = homeTopItem as HomeTitle
        // Story titles use the story background with white text and show the more button, whose
        // click calls onItemShown; other titles hide the button.
        if (title.isStory) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.home_story_background))
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_text_white))
            binding.moreButton.show()
            binding.moreButton.setOnClickListener {
                homeContentViewListener?.onItemShown(title.categoryPosition, title)
            }
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary))
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_text_primary))
            binding.moreButton.hide()
        }
        // Text falls back in order: non-blank text, then the string resource, then empty; a blank
        // text with no resource id gives "".
        binding.titleText.text = when {
            !title.text.isNullOrBlank() -> title.text
            title.textResourceId != null -> context.getString(title.textResourceId!!)
            else -> ""
        }
        // The divider click and the icon appear only when genreId or destinationUrl is set.
        if (title.genreId == null && title.destinationUrl == null) {
            binding.divider.setOnClickListener(null)
            isClickable = false
            binding.icon.hide()
        } else {
            binding.icon.show()
            binding.divider.setOnClickListener {
                homeContentViewListener?.onItemClick(title.categoryPosition, title)
            }
        }
        if (title.detailUrl.isNullOrBlank()) {
            binding.container.hide()
            binding.container.setOnClickListener(null)
            isClickable = false
        } else {
            binding.container.show()
            binding.container.setOnClickListener {
                homeContentViewListener?.onItemMoreClick(title.categoryPosition, title)
            }
        }
        // Both descriptions use the resolved text, so they follow the same fallback.
        contentDescription = binding.titleText.text
        binding.divider.contentDescription = binding.titleText.text
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (::title.isInitialized) {
            // A missing or non-Int tag gives -1.
            val position = tag as? Int ?: -1
            homeContentViewListener?.onTitleClick(position, title)
        }
    }
}
