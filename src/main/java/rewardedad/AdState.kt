package rewardedad

/**
 * The steps of loading and playing a rewarded ad, as RewardedAdHolder reports them.
 */
sealed interface AdState {
    /**
     * True from the start of playback until it fails or the ad closes.
     */
    fun isPlaying(): Boolean = this == PlayEvent.Started

    object Idle : AdState

    sealed interface LoadEvent : AdState {
        data class Loading(val autoPlay: Boolean) : LoadEvent
        data class Loaded(val adUnitId: String, val autoPlay: Boolean) : LoadEvent
        data class LoadFailed(val adUnitId: String, val autoPlay: Boolean, val error: AdError?) : LoadEvent
    }

    sealed interface PlayEvent : AdState {
        object Started : PlayEvent
        data class PlayFailed(val adUnitId: String, val error: AdError?) : PlayEvent
        data class Rewarded(val adUnitId: String) : PlayEvent
        data class Dismissed(val adUnitId: String) : PlayEvent
    }
}
