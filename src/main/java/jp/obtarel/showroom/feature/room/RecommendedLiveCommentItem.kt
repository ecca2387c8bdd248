/*
 * Shows one recommended comment as a Groupie list row, sets its text and an accessibility
 * description, and passes the tapped comment back through Listener.
 */
package jp.obtarel.showroom.feature.room

import android.view.View
import app.databinding.RecommendCommentItemBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment

/**
 * The item id comes from the comment's hashCode, so two equal comments get the same id.
 */
data class RecommendedLiveCommentItem(
    val recommendedLiveComment: RecommendedLiveComment,
    private val listener: Listener
) : BindableItem<RecommendCommentItemBinding>(recommendedLiveComment.hashCode().toLong()) {

    fun interface Listener {
        fun onRecommendedCommentClicked(comment: RecommendedLiveComment)
    }

    override fun initializeViewBinding(view: View): RecommendCommentItemBinding {
        return RecommendCommentItemBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.item_viewer_recommend_comment
    }

    override fun bind(viewBinding: RecommendCommentItemBinding, position: Int) {
        viewBinding.setComment(recommendedLiveComment.value)
        // The description is built from a string resource, with the comment text as its argument.
        viewBinding.commentText.contentDescription = viewBinding.root.context.getString(R.string.L_ACCESSIBILITY_RECOMMEND_COMMENT, recommendedLiveComment.value)
        // The listener is set again on every bind, replacing any earlier one, and passes on the
        // whole comment object rather than just its text.
        viewBinding.commentText.setOnClickListener {
            listener.onRecommendedCommentClicked(recommendedLiveComment)
        }
    }
}
