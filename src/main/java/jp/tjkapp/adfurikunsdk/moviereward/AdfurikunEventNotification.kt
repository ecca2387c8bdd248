// Stand-in for the Adfurikun SDK's event notice to the app (the SDK core is not in the project): hands each sent event to the listener the app set, if any.
package jp.tjkapp.adfurikunsdk.moviereward

object AdfurikunEventNotification {
    fun interface Listener {
        fun onEvent(appId: String?, eventType: String?, body: String?)
    }

    var listener: Listener? = null

    fun notify(appId: String?, eventType: String?, body: String?) {
        listener?.onEvent(appId, eventType, body)
    }
}
