/*
 * Loads chat pages one at a time through onRequest and reshapes each page into a list with date
 * header items where the day changes. The busy flag, first-load flag and last seen timestamp
 * persist between calls. As a result, header placement on one page depends on earlier pages. On
 * success, results go out through onLastPage, onNextPage and onSuccess, in that order.
 */
package feature.seltanix.pagination

import app.util3.DateTimeUtils
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.TalkData

class SeltaNixPaginator(
    private val initialPage: Long?,
    private val onLoadUpdated: (Boolean) -> Unit,
    private val onRequest: suspend (roomId: Int, nextPage: Long?) -> ApiResult<Array<TalkData>>,
    private val onNextPage: suspend (Long?) -> Unit,
    private val onLastPage: suspend (Boolean) -> Unit,
    private val onError: suspend (ApiResult.Error) -> Unit,
    private val onSuccess: suspend (List<TalkData>) -> Unit
) {
    /**
     * Set for the length of one request; any call arriving meanwhile returns at once without
     * requesting.
     */
    private var isLoading = false
    private var isFirstLoad: Boolean = true
    private var nextPage: Long? = initialPage
    /**
     * Timestamp of the last item placed, carried across pages so a day change between pages still
     * gets a header.
     */
    private var lastTimestamp: String = ""

    private fun insertDateHeaders(items: List<TalkData>): List<TalkData> {
        return buildList {
            // Seeding from the first item means a first page never opens with a header.
            lastTimestamp = lastTimestamp.ifEmpty {
                items.firstOrNull()?.timestamp ?: lastTimestamp
            }

            // An empty later page yields one header for the last known day, while an empty first
            // page yields an empty list.
            if (items.isEmpty() && !isFirstLoad) {
                add(
                    createDateHeader(timeStamp = lastTimestamp).let {
                        it.copy(timestampFormatted = it.createDateHeader(lastTimestamp))
                    }
                )
            } else {
                // Items with an empty timestamp are dropped from the output entirely.
                items.forEach { talkData: TalkData ->
                    if (talkData.timestamp.isNotEmpty()) {
                        // A header is inserted whenever the day changes between consecutive items
                        if (!DateTimeUtils.isSameDayString(
                                lastTimestamp,
                                talkData.timestamp
                            )
                        ) {
                            // The header carries the day being left: items on days A, A, B come
                            // out as A, A, header(A), B.
                            add(
                                createDateHeader(timeStamp = lastTimestamp).let {
                                    it.copy(timestampFormatted = talkData.createDateHeader(lastTimestamp))
                                }
                            )
                        }
                        add(
                            talkData.copy(timestampFormatted = talkData.createDateTalkData(talkData.timestamp))
                        )
                        lastTimestamp = talkData.timestamp
                    }
                }
            }

        }
    }

    fun createDateHeader(timeStamp: String): TalkData =
        TalkData(timestamp = timeStamp, isDateItem = true, timestampFormatted = timeStamp)

    suspend fun loadNextPage(roomId: Int, lastChatId: Long?) {
        if (isLoading) return
        isLoading = true
        onLoadUpdated(true)

        // The request uses the caller's lastChatId; the nextPage field is only reported through
        // onNextPage.
        when (val result: ApiResult<Array<TalkData>> =
            onRequest(roomId, lastChatId)) {

            is ApiResult.Success -> {
                val data: Array<TalkData> = result.data
                // Headers are built before isFirstLoad is cleared, so an empty first page still
                // takes the no-header path.
                val newData = insertDateHeaders(data.toList())

                isLoading = false
                isFirstLoad = false

                // The last item's id becomes the next key; an empty page gives null and
                // onLastPage(true).
                nextPage = if (data.isNotEmpty()) data.last().id else null

                onLastPage(data.isEmpty())

                onNextPage(nextPage)

                onSuccess(newData)
                onLoadUpdated(false)
            }

            is ApiResult.Error -> {
                // On error, isFirstLoad and nextPage stay unchanged, so a retry starts from the
                // same state.
                onError(result)
                onLoadUpdated(false)
                isLoading = false
            }
        }
    }
}
