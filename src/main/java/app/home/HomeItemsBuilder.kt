/*
 * Turns the ordered home-top sections from the server into the flat row list the home screen
 * shows, doing the work on the dispatcher the caller passes. Each section becomes zero, one or two
 * HomeTopItem rows, usually a HomeTitle followed by the section body, and every row carries the
 * section's index in the input as categoryPosition. Story sections are dropped when stories are
 * disabled or when every story belongs to a blocked room, and the result reports whether any story
 * rows made it in.
 */
package app.home

import jp.obtarel.showroom.data.source.remote.net.value.HomeBanners
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentTop
import jp.obtarel.showroom.data.source.remote.net.value.HomeNotices
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLiveFollowers
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLives
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeTodayPickups
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.data.source.remote.net.value.HomeVideoThumbnails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

object HomeItemsBuilder {

    suspend fun createHomeItems(
        homeTopContents: List<HomeContentTop>,
        isStoryEnabled: Boolean,
        blockedRoomIds: Set<Int>,
        defaultDispatcher: CoroutineDispatcher
    ): HomeItemsResult = withContext(defaultDispatcher) {
        val ret = mutableListOf<HomeTopItem>()
        // Set only when story rows are actually added, so a disabled or fully blocked story
        // section leaves it false.
        var containsStory = false
        // index is the section's place in the input, not in ret, so skipped sections leave gaps:
        // for [Banner, Story with all rooms blocked, OnLive] the rows are HomeBanners at 0, then
        // HomeTitle and HomeOnLives both at 2.
        homeTopContents.forEachIndexed { index, home ->
            when (home) {
                is HomeContentTop.Banner -> {
                    // Banner and Follower sections add only their body row, with no HomeTitle
                    // above it.
                    ret.add(HomeBanners(home.banners, categoryPosition = index))
                }

                is HomeContentTop.OnLive -> {
                    ret.add(
                        HomeTitle(
                            text = home.title,
                            description = home.description,
                            genreId = home.genreId,
                            detailUrl = home.detailUrl,
                            categoryId = home.categoryId,
                            categoryPosition = index
                        )
                    )
                    ret.add(HomeOnLives(home.lives, home.categoryId, index))
                }

                is HomeContentTop.Notice -> {
                    ret.add(
                        HomeTitle(
                            text = home.title,
                            destinationUrl = home.destinationUrl,
                            categoryId = home.categoryId,
                            categoryPosition = index
                        )
                    )
                    ret.add(HomeNotices(home.notices, home.categoryId, index))
                }

                is HomeContentTop.Story -> {
                    // blockedRoomIds is applied only to story sections in this builder; the other
                    // section types pass their lives through unfiltered.
                    if (isStoryEnabled) {
                        // ブロックされたルームIDのストーリーを除外する
                        val filteredStoryItems = home.pickUpOnLives.filterNot { item ->
                            blockedRoomIds.contains(item.roomId)
                        }
                        // フィルタ結果が0件の場合は何も表示しない
                        if (filteredStoryItems.isNotEmpty()) {
                            ret.add(HomeTitle(true, home.title, categoryId = home.categoryId, categoryPosition = index))
                            ret.add(HomeStories(filteredStoryItems, home.categoryId, index))
                            containsStory = true
                        }
                    }
                }

                is HomeContentTop.Video -> {
                    ret.add(
                        HomeTitle(
                            text = home.title,
                            destinationUrl = home.destinationUrl,
                            categoryId = home.categoryId,
                            categoryPosition = index
                        )
                    )
                    ret.add(HomeVideoThumbnails(categoryId = home.categoryId, categoryPosition = index, items = home.videos))
                }

                is HomeContentTop.Follower -> {
                    ret.add(HomeOnLiveFollowers(home.lives, home.categoryId, index))
                }

                is HomeContentTop.TodayPickup -> {
                    ret.add(HomeTitle(text = home.title, categoryPosition = index, categoryId = home.categoryId))
                    ret.add(HomeTodayPickups(home.todayPickupOnlives, home.categoryId, index))
                }

                is HomeContentTop.None -> Unit
            }
        }
        // Returned as the value of withContext, so the caller resumes on its own context with the
        // finished list.
        HomeItemsResult(ret, containsStory)
    }

    /**
     * containsStory is true exactly when a HomeStories row is among items.
     */
    data class HomeItemsResult(
        val items: List<HomeTopItem>,
        val containsStory: Boolean
    )
}
