/*
 * Groupie list row for one timeline comment in the full-screen view. bind passes the avatar URL
 * and the comment to the data binding. It sends taps on the comment container to the listener
 * along with the commenter's user id. It then either shows a Compose class-level badge or hides
 * the Compose view.
 */
package app.fullscreen

import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.valsatec.ClassLevelBadge
import app.databinding.TimelineCommentBinding
import app.theme.Theme
import app.ui.ext.ViewUtils
import com.xwray.groupie.viewbinding.BindableItem
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Comment

data class FullScreenTimelineCommentItem(
    val comment: Comment,
    val listener: UserClickListener,
    val avatarUrl: String,
) : BindableItem<TimelineCommentBinding>(comment.hashCode()) {
    override fun getLayout(): Int {
        return R.layout.item_full_screen_timeline_comment
    }

    override fun initializeViewBinding(view: View): TimelineCommentBinding {
        return TimelineCommentBinding.bind(view)
    }

    override fun bind(viewBinding: TimelineCommentBinding, position: Int) {
        viewBinding.setText(avatarUrl)
        viewBinding.setComment(comment)
        viewBinding.commentContainer.setOnClickListener {
            listener.onUserClicked(comment.user_id)
        }
        val classLevel = comment.class_level
        val classLevelImage = comment.class_level_image
        // A badge needs a positive level and image data, so level 0 or a missing class_level_image
        // hides it.
        if (classLevel > 0 && classLevelImage != null) {
            viewBinding.composeView.run {
                ViewUtils.setVisible(this, true)
                // Disposes the composition when the view tree's lifecycle owner is destroyed,
                // rather than when the view detaches from its window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    Theme {
                        ClassLevelBadge(
                            level = classLevel,
                            iconUrl = classLevelImage.imageUrl,
                            startColorCode = classLevelImage.backgroundStartColorCode,
                            endColorCode = classLevelImage.backgroundEndColorCode,
                        )
                    }
                }
            }
        } else {
            // Hiding explicitly matters because a recycled row may still show a badge from an
            // earlier comment.
            viewBinding.composeView.run {
                ViewUtils.setVisible(this, false)
            }
        }
    }
}
