package jp.obtarel.showroom.feature.room

import android.content.Intent
import jp.obtarel.showroom.PlatformFunctions
import login.RoomCase
import login.idleMainFor
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The room's effect engine (native code that the tree does not hold), as far as a locale change reaches it. */
@Implements(PlatformFunctions::class)
class ShadowEngineLocale {
    companion object {
        @Volatile
        var localeChanges = 0

        @JvmStatic
        @Implementation
        fun onLocaleChangedJNI() {
            localeChanges++
        }
    }
}

/** Locale change: in a room, the system's locale broadcast reaches the effect engine through the manifest's LocaleChangeReceiver. */
@Config(shadows = [ShadowEngineLocale::class])
class LocaleChangeReceiverTest : RoomCase() {

    @Test
    fun aLocaleChangeInARoomReachesTheEffectEngine() {
        enterRoom()
        ShadowEngineLocale.localeChanges = 0
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        idleMainFor { ShadowEngineLocale.localeChanges == 1 }
    }
}
