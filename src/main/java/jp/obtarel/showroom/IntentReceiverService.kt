/*
 * Receives an incoming intent on a worker thread and, unless it carries a deep link while the app
 * is already launched, passes its data URI to IntentReceiverActivity_ in a new task with
 * CLEAR_TOP, then stops itself.
 */
package jp.obtarel.showroom

import android.app.IntentService
import android.content.Intent
import lib.base.app.view.kit.deeplink.DeepLinkUtils

class IntentReceiverService : IntentService("IntentReceiverService") {
    override fun onHandleIntent(intent: Intent?) {
        val uri = intent?.data
        val isDeepLink = DeepLinkUtils.isDeepLink(uri?.toString())
        val appLaunched = (application as App).isLaunched()
        // Deep Link かつアプリ起動済みの場合はアクティビティを起動せずに終了する
        if (isDeepLink && appLaunched) {
            stopSelf()
            return
        }
        //アクティビティの準備を行う
        val intentReceiverIntent = Intent(applicationContext, IntentReceiverActivity_::class.java)
        intentReceiverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        intentReceiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentReceiverIntent.data = uri
        startActivity(intentReceiverIntent)
        //サービスを終了させる
        stopSelf()
    }
}
