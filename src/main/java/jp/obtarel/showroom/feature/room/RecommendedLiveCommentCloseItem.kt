/*
 * Shows a list row with a close button that calls the listener's onClose when tapped. Its item id
 * comes from the listener's hash code, so rows built with the same listener share one id.
 */
package jp.obtarel.showroom.feature.room

import android.view.View
import app.databinding.ItemViewerRecommendCommentCloseBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.obtarel.showroom.R

data class RecommendedLiveCommentCloseItem(private val listener: Listener) :
    BindableItem<ItemViewerRecommendCommentCloseBinding>(listener.hashCode().toLong()) {

    override fun getLayout(): Int {
        return R.layout.item_viewer_recommend_comment_close
    }

    override fun initializeViewBinding(view: View): ItemViewerRecommendCommentCloseBinding {
        return ItemViewerRecommendCommentCloseBinding.bind(view)
    }

    override fun bind(viewBinding: ItemViewerRecommendCommentCloseBinding, position: Int) {
        // Sets a new click listener on each bind, replacing the old one on a recycled view.
        viewBinding.closeButton.setOnClickListener { listener.onClose() }
    }

    interface Listener {

        fun onClose()
    }
}
