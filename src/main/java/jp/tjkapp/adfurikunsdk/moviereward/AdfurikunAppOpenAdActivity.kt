// Stand-in for the Adfurikun SDK's app-open ad screen (the SDK core is not in the project): no network has an app-open ad to show here, so the screen closes at once and reports the close to its worker.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle

class AdfurikunAppOpenAdActivity : Activity() {
    companion object {
        var sAdWorker: AppOpenAdWorker_Mintegral? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sAdWorker?.onAdClose()
        sAdWorker = null
        finish()
    }
}
