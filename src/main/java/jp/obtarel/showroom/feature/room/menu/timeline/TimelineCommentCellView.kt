/*
 * Renders one comment in a room's timeline: avatar, name, comment text, fan title, class level
 * badge and user attribute, and opens a user popup when tapped. The constructor requires an
 * Activity context and sizes three texts from the shared comment size preference. setup binds a
 * Comment and remembers it, and a tap on the frame goes through the companion's onCommentClicked
 * to showUserDialog, which reads the remembered comment's user_id.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import app.valsatec.ClassLevelBadge
import app.databinding.TimeLineCommentCellBinding
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.UserPopupViewModel
import app.theme.Theme
import app.ui.ext.ViewUtils
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import jp.obtarel.showroom.data.source.remote.net.value.UserAttribute
import androidx.core.content.ContextCompat
/**
 * タイムラインコメントセルのカスタムView.
 */
class TimelineCommentCellView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    private val jallaTecViewModel: JallaTecViewModel,
    private val roomId: Int,
) : TimelineListCellView(context, attrs, defStyle) {
    private val binding = TimeLineCommentCellBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set only by setup; reading it earlier throws, so a tap that reaches showUserDialog before
     * setup has run fails.
     */
    private lateinit var commentInfo: Comment

    private val app: App
        get() = context.applicationContext as App

    init {
        // Any Activity passes this check, but showUserDialog still does nothing unless the context
        // is a FragmentActivity.
        if (context !is Activity) {
            throw AssertionError(
                "${TimelineCommentCellView::class.java} need to show dialog, and require Activity as context"
            )
        }
        binding.frame.setOnClickListener { onCommentClicked(this, it) }
        // The view holding the name (commentText) gets the nickname size and the one holding the
        // comment (nameText) gets the comment size, matching what setup writes into each.
        setNicknameTextSize(binding.commentText)
        setCommentTextSize(binding.nameText)
        setUserAttributeTextSize(binding.userAttributeView.textView)
    }

    /** クラスレベルバッジの設定 */
    private fun setupClassLevelBadge(comment: Comment) {
        val level = comment.class_level
        val image = comment.class_level_image
        // The badge shows only for a positive level with an image; otherwise the compose view is
        // hidden, so a badge from an earlier setup does not remain.
        if (level > 0 && image != null) {
            ViewUtils.setVisible(binding.composeView, true)
            binding.composeView.apply {
                // The composition is kept across detach and disposed only when the view tree's
                // lifecycle owner is destroyed.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
                )
                setContent {
                    Theme {
                        ClassLevelBadge(
                            level,
                            image.imageUrl,
                            image.backgroundStartColorCode,
                            image.backgroundEndColorCode,
                        )
                    }
                }
            }
        } else {
            ViewUtils.setVisible(binding.composeView, false)
        }
    }

    /**
     * コメントセルを押したときのアクション.
     */
    fun showUserDialog() {
        val activity = context
        if (activity is FragmentActivity) {
            UserPopupViewModel.show(activity, commentInfo.user_id, roomId, false)
        }
    }

    override fun setup(isOwner: Boolean, timelineItem: TimelineItem, isRightWindow: Boolean) {
        if (timelineItem !is Comment) {
            throw AssertionError("Invalid type. it should be Comment")
        }
        val comment = timelineItem

        binding.roomImageView.setImageUrl(app.avatarServerSettings.getAvatarPath(comment.avatar_id))

        binding.commentText.text = comment.name
        // A translation that is null, empty or only whitespace falls back to the original comment.
        binding.nameText.text = comment.translated_comment?.takeIf { it.isNotBlank() } ?: comment.comment

        this.commentInfo = comment
        // With no room loaded, the fan title view is left as it was.
        jallaTecViewModel.room?.let {
            binding.jallaTecTitleView.setupView(
                it.titleImageBaseUrl,
                comment.active_fan_title_id,
                it.imageVersion,
            )
        }

        setupClassLevelBadge(comment)

        // Compared by identity; only the NONE value hides the attribute view.
        if (comment.user_attribute === UserAttribute.NONE) {
            ViewUtils.setVisible(binding.userAttributeView, false)
        } else {
            ViewUtils.setVisible(binding.userAttributeView, true)
            binding.userAttributeView.setupView(comment.user_attribute)
        }

        // 右ウィンドウでなければ色や幅を変える
        if (!isRightWindow) {
            binding.commentText.setTextColor(ContextCompat.getColor(context, R.color.color_text_secondary))
            binding.frame.setBackgroundResource(R.drawable.rounded_button_primary)
            // Setting WRAP_CONTENT makes the frame's width follow its content.
            binding.frame.updateLayoutParams {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object {
        /** ユーザダイアログを表示 */
        private fun onCommentClicked(view: TimelineCommentCellView, v: View) {
            view.showUserDialog()
        }
    }
}
