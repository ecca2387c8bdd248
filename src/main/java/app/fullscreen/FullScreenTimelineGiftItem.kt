/*
 * Binds one thrown gift to a row of the full-screen timeline. The item's id comes from the gift's
 * hash code. The avatar URL and the gift go to the layout's binding variables. A tap on the row
 * container sends the gift's user id to the listener. When the gift has a class level, a Compose
 * badge is drawn in the row's compose view.
 */
package app.fullscreen

import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.valsatec.ClassLevelBadge
import app.databinding.TimelineGiftItemBinding
import app.list.BindingItem
import app.theme.Theme
import app.ui.ext.ViewUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift

/**
 * As a data class, two items are equal when their gift, listener and URL are equal, but the id
 * given to BindingItem depends only on the gift.
 */
data class FullScreenTimelineGiftItem(
    val gift: ThrownGift,
    val listener: UserClickListener,
    val avatarUrl: String
) : BindingItem<TimelineGiftItemBinding>(gift.hashCode()) {
    override fun createBinding(view: View): TimelineGiftItemBinding {
        return TimelineGiftItemBinding.bind(view)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_full_screen_timeline_gift
    }

    override fun bind(viewBinding: TimelineGiftItemBinding, position: Int) {
        viewBinding.setText(avatarUrl)
        viewBinding.setGift(gift)
        viewBinding.container.setOnClickListener { listener.onUserClicked(gift.user_id) }

        val classLevel = gift.class_level
        val badge = gift.class_level_image

        // The badge is shown only for a positive class level that has an image
        if (classLevel > 0 && badge != null) {
            ViewUtils.setVisible(viewBinding.composeView, true)
            viewBinding.composeView.apply {
                // Disposal is tied to the view tree's lifecycle being destroyed rather than to the
                // view detaching, so the composition lasts until the hosting lifecycle ends.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    Theme {
                        ClassLevelBadge(
                            level = classLevel,
                            iconUrl = badge.imageUrl,
                            startColorCode = badge.backgroundStartColorCode,
                            endColorCode = badge.backgroundEndColorCode
                        )
                    }
                }
            }
        } else {
            // The view is hidden on each bind, so a view that earlier showed a badge for another
            // gift does not keep it.
            ViewUtils.setVisible(viewBinding.composeView, false)
        }
    }
}
