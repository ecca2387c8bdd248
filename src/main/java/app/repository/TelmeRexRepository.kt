package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import kotlinx.coroutines.flow.SharedFlow

/**
 * ウェルカムコメントの取得・更新とイベント通知
 */
interface TelmeRexRepository {
    /**
     * ウェルカムコメントの更新、削除イベントをFlowとして公開
     */
    val telmeRexFlow: SharedFlow<TelmeRex>

    /**
     * ウェルカムコメントを取得
     */
    suspend fun fetchTelmeRex(roomId: Int)

    /**
     * ウェルカムコメントを通知
     */
    suspend fun saveTelmeRex(telmeRex: TelmeRex)

    /**
     * ウェルカムコメントを削除
     */
    suspend fun deleteTelmeRex()

    /**
     * ウェルカムコメントを更新
     */
    suspend fun updateTelmeRex(telmeRex: TelmeRex)
}
