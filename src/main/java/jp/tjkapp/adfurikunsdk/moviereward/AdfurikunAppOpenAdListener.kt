// Stand-in for the Adfurikun SDK's app-open ad listener (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward

interface AdfurikunAppOpenAdListener {
    fun onPrepareSuccess(appId: String?)
    fun onPrepareFailure(appId: String?, error: AdfurikunMovieError?)
    fun onStartPlaying(data: AppOpenAdData)
    fun onFailedPlaying(data: AppOpenAdData, error: AdfurikunMovieError?)
    fun onAdClose(data: AppOpenAdData)
}
