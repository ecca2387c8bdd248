/*
 * Defines integer codes 1 for host and 2 for guest, plus a runtime-retained Status annotation.
 */
package jp.obtarel.showroom.data.source.remote.net.value

object PartyLiveStatus {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Status

    const val HOST = 1
    const val GUEST = 2
}
