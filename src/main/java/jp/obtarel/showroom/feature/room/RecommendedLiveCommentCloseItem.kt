package jp.obtarel.showroom.feature.room

import android.view.View
import app.databinding.ItemViewerRecommendCommentCloseBinding
import jo.a_2
import jp.obtarel.showroom.R

data class RecommendedLiveCommentCloseItem(private val listener: Listener) :
    a_2<ItemViewerRecommendCommentCloseBinding>(listener.hashCode().toLong()) {

    override fun h(): Int {
        return R.layout.item_viewer_recommend_comment_close
    }

    override fun w(view: View): ItemViewerRecommendCommentCloseBinding {
        return ItemViewerRecommendCommentCloseBinding.bind(view)
    }

    override fun t(viewBinding: ItemViewerRecommendCommentCloseBinding, position: Int) {
        // Set on every bind so the button always calls this item's listener.
        viewBinding.closeButton.setOnClickListener { listener.onClose() }
    }

    interface Listener {

        fun onClose()
    }
}
