package jp.obtarel.showroom.feature.settings

import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.provider.FirebaseInitProvider
import jp.obtarel.showroom.R
import jp.obtarel.showroom.pref.SettingsPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * App settings (job 66) on the settings screen, as the /setting route's wrapper holds it (the
 * wrapper itself waits on DataBinderMapperImpl): a switch row stores its new value in the
 * settings preferences, and the comment size row opens the list dialog, whose pick is stored
 * where those preferences read it before the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class SettingsScreenTest {
    private fun SemanticsNode.find(text: String): SemanticsNode? =
        takeIf { config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && config.contains(SemanticsActions.OnClick) }
            ?: children.firstNotNullOfOrNull { it.find(text) }

    private fun Fragment.click(text: String) {
        val content = requireView() as ViewGroup
        (content.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.find(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSwitchIsStoredAndAPickedCommentSizeIsStoredUnderTheSettingsKey() {
        // What a device has and Robolectric lacks: the manifest's FirebaseInitProvider started
        // before the app, and an ANDROID_ID (the screen's view log carries it).
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.SRTheme_NoActionBar)
        val activity = controller.setup().get()
        val settings = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val playback = SettingsPref(activity).enableBackgroundPlayback().get()

        settings.click(activity.getString(R.string.L_SETTING_BACKGROUND_PLAYBACK))
        assertEquals(!playback, SettingsPref(activity).enableBackgroundPlayback().get())

        settings.click(activity.getString(R.string.L_SETTING_COMMENT_SIZE))
        val dialog = settings.childFragmentManager.findFragmentByTag("SettingListDialogFragment")!!
        dialog.click(activity.resources.getStringArray(R.array.comment_size_entries).last())
        assertEquals(activity.resources.getStringArray(R.array.comment_size_values).last(), SettingsPref(activity).commentSizeRate().get())
        assertNull(settings.childFragmentManager.findFragmentByTag("SettingListDialogFragment"))
    }
}
