/*
 * Renders a home section header from a HomeTitle: the title type picks the styling, the text comes
 * from a literal string or a string resource, and optional buttons open a destination or show a
 * description popup. bind stores the item in currentTitle, which the title getter and every click
 * listener read later, so bind must run before any of them. Clicks are reported to
 * homeContentViewListener with the title's categoryPosition and the title itself.
 */
package jp.obtarel.showroom.feature.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.core.common.ViewUtils
import app.base.core.databinding.PopupTextBinding
import app.base.core.databinding.ViewHomeContentsTitleBinding
import app.base.core.ui.home.content.HomeContentView
import app.base.core.ui.home.content.HomeContentViewListener
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.HomeItem
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle

class HomeTitleView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), HomeContentView {

    private val binding: ViewHomeContentsTitleBinding =
        ViewHomeContentsTitleBinding.inflate(LayoutInflater.from(context), this, true)

    private var currentTitle: HomeTitle? = null

    private val title: HomeTitle
        get() = currentTitle!!

    override var homeContentViewListener: HomeContentViewListener? = null

    private fun showDescriptionPopup() {
        val descriptionViewBinding = PopupTextBinding.inflate(
            LayoutInflater.from(context), this, false
        ).apply {
            popupText.text = title.description
        }

        // A new PopupWindow is built on every tap, showing the description of the title bound at
        // tap time.
        with(PopupWindow(context)) {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            contentView = descriptionViewBinding.root
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            showAsDropDown(binding.descriptionButton)
        }
    }

    override fun bind(homeItem: HomeItem) {
        this.currentTitle = homeItem as HomeTitle

        // Both branches set the icon, background, text colour and close-button visibility, so a
        // reused view is fully restyled when its title type changes.
        when (title.type) {
            // Story用
            "story" -> {
                binding.icon.background = context.getDrawable(R.drawable.bg_home_title_hash_tag_story)
                binding.icon.setImageDrawable(context.getDrawable(R.drawable.ic_home_title_hash_tag_story))
                setBackgroundColor(ContextCompat.getColor(context, R.color.home_story_background))
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.color_text_white))
                ViewUtils.show(binding.close)

                // The close listener is only set for story titles; for other types the button is
                // hidden, so an earlier listener cannot be reached.
                binding.close.setOnClickListener {
                    homeContentViewListener?.onCloseClick(title.categoryPosition, title)
                }
            }
            else -> {
                binding.icon.background = context.getDrawable(R.drawable.bg_home_title_hash_tag)
                binding.icon.setImageDrawable(context.getDrawable(R.drawable.ic_home_title_hash_tag))
                setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary))
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.color_text_primary))
                ViewUtils.hide(binding.close)
            }
        }

        // Example: text "  " with textResourceId set is blank, so the resource string is shown;
        // with blank text and no resource the title is empty.
        binding.title.text = when {
            title.text.isNotBlank() -> {
                title.text
            }
            title.textResourceId != null -> {
                context.getString(title.textResourceId!!)
            }
            else -> {
                ""
            }
        }

        // The row reacts to taps only when it has a genre or a destination URL; clearing the
        // listener stops a reused view from keeping an earlier title's click.
        if (title.genreId == null && title.destinationUrl == null) {
            binding.titleContainer.setOnClickListener(null)
            isClickable = false
            binding.destinationButton.visibility = View.GONE
        } else {
            binding.destinationButton.visibility = View.VISIBLE
            binding.titleContainer.setOnClickListener {
                homeContentViewListener?.onTitleClick(title.categoryPosition, title)
            }
        }

        // When the description is blank the button is only hidden; any listener from an earlier
        // bind stays attached but cannot be tapped.
        if (title.description.isNotBlank()) {
            binding.descriptionButton.setOnClickListener {
                showDescriptionPopup()
            }
            binding.descriptionButton.visibility = View.VISIBLE
        } else {
            binding.descriptionButton.visibility = View.GONE
        }
    }
}
