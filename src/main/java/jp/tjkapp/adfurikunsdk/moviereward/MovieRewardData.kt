// Stand-in for the Adfurikun SDK's MovieRewardData (the SDK core is not in the project): the ad slot a callback is about.
package jp.tjkapp.adfurikunsdk.moviereward

class MovieRewardData(val adfurikunAppId: String?, val adnetworkKey: String? = null)
