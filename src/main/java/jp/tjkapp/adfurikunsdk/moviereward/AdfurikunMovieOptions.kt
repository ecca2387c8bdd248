// Stand-in for the Adfurikun SDK's app-wide ad options (the SDK core is not in the project): nothing is set by the app, so every option answers "not given".
package jp.tjkapp.adfurikunsdk.moviereward

object AdfurikunMovieOptions {
    @get:JvmName("soundStatusValue")
    var soundStatus: AdfurikunSdk.Sound = AdfurikunSdk.Sound.DEFAULT

    private val userConsent = HashMap<AdfurikunAdNetwork.AdNetwork, Boolean>()

    fun getSoundStatus(): AdfurikunSdk.Sound = soundStatus
    fun hasUserConsentAdNetwork(adNetwork: AdfurikunAdNetwork.AdNetwork): Boolean? = userConsent[adNetwork]
    fun getHasUserConsent(): Boolean? = null
    fun getEffectiveIsChildDirected(): Boolean? = null
    fun getEffectiveUserIsMinor(): Boolean? = null
    fun isGoogleFamiliesPolicy(): Boolean? = null
    fun getUMPAllowListStr(): String = ""
    fun getUMPDenyListStr(): String = ""
}
