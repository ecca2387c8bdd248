package rewardedad

import java.io.Serializable

/**
 * A rewarded ad failure as the error dialog shows it: the SDK's message and code, and the error of
 * each ad network that was tried.
 */
data class RewardedAdError(
    val msg: String,
    val errorCode: Int,
    val details: List<Detail>? = null,
) : Serializable {
    data class Detail(
        val adNetworkKey: String?,
        val errorCode: Int?,
        val msg: String?,
    ) : Serializable
}
