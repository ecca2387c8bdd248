// Stand-in for the Adfurikun SDK's AdfurikunMovieRewardListener (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward

interface AdfurikunMovieRewardListener {
    fun onPrepareSuccess(isManualMode: Boolean)
    fun onPrepareFailure(error: AdfurikunMovieError?)
    fun onStartPlaying(data: MovieRewardData)
    fun onFinishedPlaying(data: MovieRewardData)
    fun onFailedPlaying(data: MovieRewardData, error: AdfurikunMovieError?)
    fun onAdClose(data: MovieRewardData, isRewarded: Boolean)
}
