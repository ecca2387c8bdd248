// Stand-in for the Adfurikun SDK's app-open ad callback data (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward

class AppOpenAdData(val adfurikunAppId: String?, val adnetworkKey: String?, val adnetworkName: String?)
