/*
 * Carries the settings for starting a live broadcast as one Serializable value, with defaults so
 * callers set only the fields they know.
 */
package startlive

import jp.obtarel.showroom.data.source.remote.net.value.LivePrice
import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization succeeds only if each element of prices and initialLiveType can be serialized
 * too.
 */
data class StartLiveParams(
    val canPaidLive: Boolean = false,
    val canDiscoveryLive: Boolean = false,
    val canBeginnersLive: Boolean = false,
    val prices: ArrayList<LivePrice> = arrayListOf(),
    val roomId: Int = 0,
    val hasRestartLive: Boolean = false,
    val hasBroadcastStyle: Int = 0,
    val lastLiveType: Int = 0,
    val initialLiveType: LiveType? = null,
    val isPaidLive: Boolean = false,
    val reservationTitle: String? = null,
    val reservationPrice: Int = 0,
    val eventImage: String = "",
    val eventBroadcastStyle: Int = 0,
    val isLiveStartForCollaboration: Boolean = false,
) : Serializable
