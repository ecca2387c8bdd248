/*
 * Home top item wrapping banners; category id and position default to -1.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeBanners(
    val banners: List<BannerDetail>,
    override val categoryId: Int = -1,
    override val categoryPosition: Int = -1
) : HomeTopItem
