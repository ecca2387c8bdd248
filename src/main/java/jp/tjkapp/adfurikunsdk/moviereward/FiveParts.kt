// Stand-in for the Adfurikun SDK's FIVE ad parts (the SDK core is not in the project): the worker, view and native ad behind a loaded FIVE ad.
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View
import com.five_corp.ad.FiveAdNative

class FiveParts(val resWorker: Any? = null, val adView: View? = null, val nativeAd: FiveAdNative? = null)
