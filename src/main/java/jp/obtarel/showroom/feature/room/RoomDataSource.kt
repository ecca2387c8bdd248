/*
 * Declares a room data source: a suspending loadRoom that takes a room id and four flags, LiveData
 * streams for elapsed time, live info, polling, errors, gifts, comments, EC config and reload
 * signals, a clear call, and a RoomDataListener callback interface registered through setListener.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.LiveData
import jp.obtarel.showroom.data.source.remote.net.value.CommentLog
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.GiftList
import jp.obtarel.showroom.data.source.remote.net.value.GiftLog
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.Polling
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

interface RoomDataSource {

    suspend fun loadRoom(
        isInitialized: Boolean,
        roomId: Int,
        isOwner: Boolean,
        isPolling: Boolean,
        isBcsvrReconnected: Boolean,
    )

    val elapsedTime: LiveData<Long?>
    val liveInfo: LiveData<LiveInfo?>
    val polling: LiveData<Polling>
    val error: LiveData<CommentSendState>
    val giftList: LiveData<GiftList>
    val giftLog: LiveData<GiftLog>
    val commentLog: LiveData<CommentLog>
    val ecRoomConfig: LiveData<EcRoomConfig>
    val reloadSignal: LiveData<Unit?>

    fun clear()

    /**
     * Callbacks for the stages of loading a room: profile, EC config, live info paired with its
     * profile, initialization, cancel, dismiss and a result flag.
     */
    interface RoomDataListener {
        fun onProfileLoaded(profile: RoomProfile)
        fun onEcRoomConfigLoaded(ecRoomConfig: EcRoomConfig)
        fun onLiveInfoLoaded(liveInfo: LiveInfo, profile: RoomProfile)
        fun onInitialized()
        fun onCancelled()
        fun onDismissed()
        fun onResultReceived(isResult: Boolean)
    }

    fun setListener(listener: RoomDataListener)
}
