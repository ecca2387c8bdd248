// Stand-in for Google Mobile Ads' global settings (play-services-ads is not served here, and the ad service is not in the project): keeps the request configuration.
package com.google.android.gms.ads

class RequestConfiguration private constructor(
    val tagForChildDirectedTreatment: Int,
    val tagForUnderAgeOfConsent: Int,
    val maxAdContentRating: String
) {
    class Builder(private var child: Int, private var underAge: Int, private var rating: String) {
        fun setTagForChildDirectedTreatment(tag: Int): Builder? = apply { child = tag }
        fun setTagForUnderAgeOfConsent(tag: Int): Builder? = apply { underAge = tag }
        fun setMaxAdContentRating(rating: String): Builder? = apply { this.rating = rating }
        fun build() = RequestConfiguration(child, underAge, rating)
    }

    fun toBuilder() = Builder(tagForChildDirectedTreatment, tagForUnderAgeOfConsent, maxAdContentRating)

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1
        const val MAX_AD_CONTENT_RATING_G = "G"
    }
}

object MobileAds {
    private var configuration = RequestConfiguration.Builder(-1, -1, "").build()

    @JvmStatic fun getRequestConfiguration(): RequestConfiguration = configuration
    @JvmStatic fun setRequestConfiguration(configuration: RequestConfiguration) { this.configuration = configuration }
    /**
     * This stub returns a fixed string, whereas Google Mobile Ads' getVersion returns a
     * VersionInfo holding the SDK's version numbers.
     */
    @JvmStatic fun getVersion(): String = "0.0.0"
}
