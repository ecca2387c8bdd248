// Stand-in for the Adfurikun SDK's list of ad networks (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward

object AdfurikunAdNetwork {
    enum class AdNetwork {
        ADMOB, UNITY_ADS, RTB_UNITY_ADS, APPLOVIN, MAIO, VUNGLE, FIVE, AMOAD, PANGLE, RTB_PANGLE,
        IRONSOURCE, MINTEGRAL, FYBER, RTB_FYBER, INMOBI, RTB_INMOBI
    }
}
