/*
 * Renders one HomeBanners item as a Compose BannerRow inside the holder's ComposeView and reports
 * banner clicks and impressions to callbacks the adapter sets. Both callbacks start as null, and
 * an event that arrives while its callback is null is dropped.
 */
package feature.home.top

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.onlive.followers.BannerRow
import app.theme.Theme
import jp.obtarel.showroom.data.source.remote.net.value.HomeBanners

/**
 * ホームバナーセルの ComposeView を保持する ViewHolder
 */
class HomeBannerViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    private var bannerImpressionListener: ((Int, HomeBanners) -> Unit)? = null
    private var bannerClickListener: ((Int, HomeBanners) -> Unit)? = null

    private var banners: HomeBanners? = null

    /**
     * Each bind replaces the ComposeView's content. The lambdas read the listener fields when an
     * event fires, so setters called after bind still take effect.
     */
    fun bind(item: HomeBanners) {
        banners = item
        composeView.setContent {
            Theme {
                BannerRow(
                    modifier = Modifier,
                    bannerList = item.banners,
                    bannerImpressListener = { position -> dispatchBannerImpression(position, item) },
                    bannerClickListener = { position -> bannerClickListener?.invoke(position, item) },
                )
            }
        }
    }

    private fun dispatchBannerImpression(position: Int, banners: HomeBanners) {
        bannerImpressionListener?.invoke(position, banners)
    }

    fun setBannerImpressionListener(listener: (Int, HomeBanners) -> Unit) {
        bannerImpressionListener = listener
    }

    fun setBannerClickListener(listener: (Int, HomeBanners) -> Unit) {
        bannerClickListener = listener
    }
}
