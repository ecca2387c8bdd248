package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.MissionRewardTypeDeserializer

/**
 * ミッション達成状況を受け取っていた場合の情報.
 */
data class MissionReceive(
    /** 受け取っているミッション. */
    @JsonProperty("mission")
    val mission: Mission,
    /** 受け取っている種類一覧. */
    @JsonProperty("received_reward_type")
    @JsonDeserialize(contentUsing = MissionRewardTypeDeserializer::class)
    val receivedRewardTypes: List<MissionRewardType> = emptyList()
)
