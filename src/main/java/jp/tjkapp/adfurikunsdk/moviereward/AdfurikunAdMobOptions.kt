// Stand-in for the Adfurikun SDK's AdMob mediation options (the SDK core is not in the project): takes the sound setting and the load timeout from the extras AdMob hands to the adapter.
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

object AdfurikunAdMobOptions {
    fun settingAdfurikunAdMobOptions(extras: Bundle?, isTestRequest: Boolean) {
        if (extras?.containsKey("sound") == true) {
            AdfurikunMovieOptions.soundStatus =
                if (extras.getBoolean("sound")) AdfurikunSdk.Sound.ENABLE else AdfurikunSdk.Sound.DISABLE
        }
    }

    /** The load timeout in seconds, 0 when the extras give none. */
    fun convertLoadTimeout(extras: Bundle?): Int = extras?.getInt("load_timeout") ?: 0
}
