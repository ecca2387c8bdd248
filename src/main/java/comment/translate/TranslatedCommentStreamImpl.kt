/*
 * Feeds comments from the translated-comment client for the current live: the room id selects
 * which stored flag to observe, and while that flag is true the latest bcsvr_key opens a comment
 * stream.
 */
package comment.translate

import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import app.repository.RoomFlagStore
import app.ellelor.TranslatedCommentClient

class TranslatedCommentStreamImpl(
    liveDataStore: LiveDataStore,
    private val translatedCommentClient: TranslatedCommentClient,
    private val repository: RoomFlagStore,
) : TranslatedCommentStream {

    /**
     * Drops null live info and passes on bcsvr_key, which may itself be null, only when it
     * changes.
     */
    private val bcsvrKeyFlow: Flow<String?> = liveDataStore.getLiveInfoFlow()
        .filterNotNull()
        .distinctUntilChanged { old, new -> old.bcsvr_key == new.bcsvr_key }
        .map { it.bcsvr_key }

    private val roomIdFlow: Flow<Int> = liveDataStore.getLiveInfoFlow()
        .filterNotNull()
        .distinctUntilChanged { old, new -> old.room_id == new.room_id }
        .map { it.room_id }

    override fun invoke(): Flow<Comment> {
        return roomIdFlow.flatMapLatest { roomId -> repository.observeMuted(roomId) }
            .filter { it } // フラグが true の間だけ先へ流す
            .combine(bcsvrKeyFlow) { _, key -> key }
            .filterNotNull()
            .flatMapLatest { key -> translatedCommentClient.getCommentStream(key) }
    }
}
