// Stand-in for the Adfurikun SDK's AdfurikunMovieError (the SDK core is not in the project): error type and network errors.
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunMovieError(val errorType: MovieErrorType, val adNetworkErrors: List<AdNetworkError>? = null) {
    enum class MovieErrorType {
        INVALID_APP_ID, NETWORK_DISCONNECT, ALREADY_LOADING, ALREADY_PLAYING, AD_NOT_READY, NO_AD_NETWORK,
        API_REQUEST_FAILURE, EXCEED_FREQUENCY, SHORT_INTERVAL, OUT_OF_STOCK, INTERNAL_ERROR
    }

    val errorCode: Int get() = errorType.ordinal

    override fun toString(): String = "AdfurikunMovieError(errorType=$errorType, adNetworkErrors=$adNetworkErrors)"
}
