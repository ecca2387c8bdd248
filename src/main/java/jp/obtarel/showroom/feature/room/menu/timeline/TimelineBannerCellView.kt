/*
 * Shows a timeline banner image and reports its views and taps to TimelineTracker. setup stores
 * the banner so that each later attachment to a window logs a view, and a tap on the image opens
 * the destination URL in a web dialog.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import analytics.TimelineTracker
import app.databinding.TimeLineBannerBinding
import app.timeline.TimelineBanner
import app.ui.ext.ViewUtils
import coil.request.ImageRequest
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialog
import coil.Coil
class TimelineBannerCellView(context: Context) : TimelineListCellView(context) {
    private val binding = TimeLineBannerBinding.inflate(LayoutInflater.from(context), this, true)
    private var bannerItem: TimelineBanner? = null

    /**
     * A view is logged only once setup has stored a banner with a destination URL, so a view
     * attached before setup logs nothing until it is attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bannerItem?.destinationUrl?.let { destinationUrl ->
            TimelineTracker.trackBannerView(destinationUrl)
        }
    }

    override fun setup(isOwner: Boolean, timelineItem: TimelineItem, isRightWindow: Boolean) {
        // Non-banner items and banners with an empty image URL return before anything is stored or
        // bound.
        val bannerItem = timelineItem as? TimelineBanner ?: return
        if (bannerItem.imageUrl.isEmpty()) {
            return
        }

        this.bannerItem = bannerItem

        if (isRightWindow) {
            ViewUtils.hide(binding.root)
        } else {
            binding.banner.let { imageView ->
                Coil.imageLoader(imageView.context).enqueue(
                    ImageRequest.Builder(imageView.context).data(bannerItem.imageUrl).target(imageView).build(),
                )
            }
            binding.banner.setOnClickListener { onBannerClicked(bannerItem, this, it) }
        }
    }

    companion object {
        fun onBannerClicked(banner: TimelineBanner, view: TimelineBannerCellView, v: View) {
            banner.destinationUrl?.let { destinationUrl ->
                (view.context as? Activity)?.openWebDialog(destinationUrl, Destination.Web.DialogArgs(false, false))
                // The tap is logged even when the context is not an Activity and no dialog opens.
                TimelineTracker.trackBannerTap(destinationUrl)
            }
        }
    }
}
