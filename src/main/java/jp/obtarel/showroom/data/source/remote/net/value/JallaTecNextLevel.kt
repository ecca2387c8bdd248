package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

/**
 * Java serialization also writes each condition, so JallaTecCondition must be Serializable too.
 */
data class JallaTecNextLevel(
    val level: Int = 0,
    val conditions: List<JallaTecCondition> = emptyList(),
) : Serializable
