package rewardedad

import java.io.Serializable
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError

/**
 * An ad SDK error as the app shows it; cause is the error it wraps, if any.
 */
data class AdError(
    val code: Int,
    val message: String?,
    val domain: String?,
    val cause: AdError?,
) : Serializable {
    constructor(error: AdfurikunMovieError) : this(error.errorCode, error.errorType.name, "Adfurikun", null)
}
