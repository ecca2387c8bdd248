/*
 * Turns home-screen actions into calls to the inherited logEvent: tab, category, banner and live
 * impressions, clicks and room entries. Each sender passes an event type, a page id and a
 * HomeEventParam filled by position, leaving unused slots null. In logEvent the event type decides
 * whether a view log or a click log is sent. The last argument, an action type, picks which
 * ClickLog form is built. Page ids are mostly "onlive.<genreId>", while plain clicks pass null.
 * The only mutable state is tabImpressionSent, which makes sendTabImpressionOnce fire at most once
 * while the object lives.
 */
package analytics

object HomeEventTracker : ScreenEventTracker() {

    /**
     * Set to true by the first sendTabImpressionOnce and never reset here. Later calls send
     * nothing, even with a different genreId.
     */
    private var tabImpressionSent = false
    /**
     * Used by sendRoomEnter as the target id whenever the target type is "story".
     */
    private const val storyTargetType = 8

    /**
     * The page id is built from the genre, so genreId 3 gives "onlive.3". "tab_imp" is a view
     * type, so logEvent sends a ViewLog.
     */
    fun sendTabImpression(genreId: Int) {
        logEvent(
            "tab_imp", "onlive.$genreId",
            HomeEventParam(
                genreId,
                null, null, null,
                null, null, null, null, null,
                null, null, null, null
            )
        )
    }

    fun sendTabImpressionOnce(genreId: Int) {
        // The flag is set only after the send returns, so the first call still logs.
        if (!tabImpressionSent) {
            sendTabImpression(genreId)
            tabImpressionSent = true
        }
    }

    fun sendImpression(
        genreId: Int,
        categoryId: Int,
        categoryPosition: Int,
        position: Int,
        url: String,
        eventId: Int? = null
    ) {
        // Unlike the other impressions, the page id here is fixed to "onlive.100" whatever genreId
        // is.
        logEvent(
            "imp", "onlive.100",
            HomeEventParam(
                genreId,
                categoryId, categoryPosition, position,
                null, null, null, null, eventId,
                url, null, null, null
            )
        )
    }

    fun sendCategoryImpression(
        genreId: Int,
        categoryId: Int,
        categoryPosition: Int
    ) {
        logEvent(
            "category_imp", "onlive.$genreId",
            HomeEventParam(
                genreId,
                categoryId, categoryPosition,
                null, null, null, null, null, null, null, null, null, null
            )
        )
    }

    fun sendLivePreview(
        genreId: Int,
        categoryId: Int?,
        categoryPosition: Int?,
        position: Int?,
        roomId: Int,
        liveId: Int
    ) {
        // The categoryId is passed a second time, along with "live" as the target type and no
        // action type. Since "live.preview" is a click type, logEvent builds the four-argument
        // ClickLog.
        logEvent(
            "live.preview", "onlive.$genreId",
            HomeEventParam(
                genreId,
                categoryId, categoryPosition, position,
                roomId, liveId,
                null, null, null,
                null, categoryId, "live", null
            )
        )
    }

    fun sendUrlClick(
        genreId: Int,
        categoryId: Int,
        categoryPosition: Int,
        position: Int,
        url: String,
        eventId: Int?
    ) {
        // The page id is null, so the ClickLog gets an empty page id. With no target id given,
        // logEvent falls back to categoryId, then 0.
        logEvent(
            "click", null,
            HomeEventParam(
                genreId,
                categoryId, categoryPosition, position,
                null, null, null, null, eventId,
                url, null, null, null
            )
        )
    }

    fun sendRoomEnter(
        genreId: Int,
        categoryId: Int?,
        categoryPosition: Int?,
        position: Int?,
        roomId: Int,
        liveId: Int,
        targetType: String?
    ) {
        // A null targetType becomes "", so it can only match "story" when the caller passed
        // exactly that. The original, possibly null, value still goes into the param.
        val resolvedTarget = targetType.orEmpty()
        // The elvis applies only in the else branch. For example, "story" with categoryId 5 gives
        // 8, "live" with categoryId 5 gives 5, and null with a null categoryId gives 0.
        val targetId = if (resolvedTarget == "story") storyTargetType else categoryId ?: 0
        // The action type "live.room_enter" makes logEvent use the ClickLog form that carries an
        // action.
        logEvent(
            "live.room_enter", "onlive.$genreId",
            HomeEventParam(
                genreId,
                categoryId, categoryPosition, position,
                roomId, liveId,
                null, null, null,
                null, targetId, targetType, "live.room_enter"
            )
        )
    }

    fun sendBannerClick(
        genreId: Int,
        position: Int,
        bannerUrl: String,
        bannerTitle: String,
        targetId: Int?
    ) {
        // The target type is "top_banner". The banner URL also produces url_path in logEvent.
        logEvent(
            "click", null,
            HomeEventParam(
                genreId,
                null, null, position,
                null, null,
                bannerUrl, bannerTitle, null,
                null, targetId, "top_banner", null
            )
        )
    }

    fun sendSubBannerClick(
        position: Int,
        bannerUrl: String,
        targetId: Int?
    ) {
        // No genre is sent for sub banners; only the position, URL and target id are set, with the
        // "sub_banner" type.
        logEvent(
            "click", null,
            HomeEventParam(
                null, null, null, position,
                null, null,
                bannerUrl, null, null,
                null, targetId, "sub_banner", null
            )
        )
    }

    fun sendEventClick(
        genreId: Int,
        categoryId: Int?,
        categoryPosition: Int?,
        position: Int,
        eventId: Int?,
        url: String
    ) {
        // The eventId is passed as the last id argument with type "event". event_id itself stays
        // unset, so the id reaches the ClickLog target rather than the event_id parameter.
        logEvent(
            "click", null,
            HomeEventParam(
                genreId,
                categoryId, categoryPosition, position,
                null, null, null, null,
                null, url,
                eventId, "event", null
            )
        )
    }

    fun sendOfficialVideoClick(
        genreId: Int,
        categoryId: Int?,
        categoryPosition: Int?,
        position: Int,
        episodeId: Int?,
        url: String
    ) {
        // As in sendEventClick, the episodeId is passed as the target with type "official_video".
        logEvent(
            "click", null,
            HomeEventParam(
                genreId,
                categoryId, categoryPosition, position,
                null, null, null, null,
                null, url,
                episodeId, "official_video", null
            )
        )
    }

    fun sendBannerImpression(
        genreId: Int,
        position: Int,
        bannerUrl: String,
        bannerTitle: String,
        pageId: String,
        targetId: Int?
    ) {
        // The page id is supplied by the caller. "banner_imp" is a view type, so a ViewLog goes
        // out under that page.
        logEvent(
            "banner_imp", pageId,
            HomeEventParam(
                genreId,
                null, null, position,
                null, null,
                bannerUrl, bannerTitle, null,
                null, targetId, null, null
            )
        )
    }

    fun sendOnliveImpression(
        genreId: Int,
        categoryId: Int?,
        categoryPosition: Int?,
        position: Int,
        roomId: Int,
        liveId: Int
    ) {
        // A liveId of 0 is dropped by logEvent, so live_id is then missing from the log.
        logEvent(
            "onlive_imp", "onlive.$genreId",
            HomeEventParam(
                genreId,
                categoryId, categoryPosition, position,
                roomId, liveId,
                null, null, null,
                null, null, null, null
            )
        )
    }

    fun sendOnliveBannerImpression(
        genreId: Int,
        position: Int,
        bannerUrl: String,
        bannerTitle: String,
        targetId: Int?
    ) {
        // This is the same payload as sendBannerImpression, but the page is always
        // "onlive.<genreId>".
        logEvent(
            "banner_imp", "onlive.$genreId",
            HomeEventParam(
                genreId,
                null, null, position,
                null, null,
                bannerUrl, bannerTitle, null,
                null, targetId, null, null
            )
        )
    }

    fun sendGenreTabClick(
        genreId: Int,
        categoryId: Int,
        categoryPosition: Int
    ) {
        // There is no target id or type, so the ClickLog target becomes categoryId and the type
        // "".
        logEvent(
            "click_genre_tab", null,
            HomeEventParam(
                genreId,
                categoryId, categoryPosition,
                null, null, null, null, null, null, null, null, null, null
            )
        )
    }

    fun sendListClick(
        genreId: Int,
        categoryId: Int,
        categoryPosition: Int
    ) {
        logEvent(
            "click_list", null,
            HomeEventParam(
                genreId,
                categoryId, categoryPosition,
                null, null, null, null, null, null, null, null, null, null
            )
        )
    }

    /**
     * Exposed as a static method for Java callers. Only roomId is set, so the ClickLog target id
     * is 0 and the type is "".
     */
    @JvmStatic
    fun sendBroadcastButtonClick(roomId: Int) {
        logEvent(
            "click_broadcast_button", null,
            HomeEventParam(
                null, null, null, null,
                roomId, null,
                null, null, null,
                null, null, null, null
            )
        )
    }

    fun sendRoomEnterFromEntry(
        entry: EntrySource,
        roomId: Int,
        liveId: Int
    ) {
        // The page id comes from entry.eventName and the target type from entry.screenName. The
        // target id is fixed at 0, so the category fallback never applies.
        logEvent(
            "live.room_enter", entry.eventName,
            HomeEventParam(
                null, null, null, null,
                roomId, liveId,
                null, null, null,
                null, 0, entry.screenName, "live.room_enter"
            )
        )
    }
}
