// Stand-in for the maio-style ad SDK's rewarded ad contract (that part of the SDK is not in the project).
package jp.obvanex.sdk.android.v2.rewarded

import android.content.Context

interface IRewarded {
    fun show(context: Context, callback: IRewardedShowCallback?)
}
