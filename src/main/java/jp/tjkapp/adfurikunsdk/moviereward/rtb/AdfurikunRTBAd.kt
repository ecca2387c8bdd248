// Stand-in for the Adfurikun SDK's RTB ad screen hand-over (the SDK core is not in the project): holds the worker whose ad is to be shown; no RTB ad screen exists here.
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker

object AdfurikunRTBAd {
    var sAdNetworkWorker: AdNetworkWorker? = null
}
