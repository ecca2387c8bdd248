package jp.obtarel.showroom

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse
import jp.obtarel.showroom.feature.launcher.LauncherActivity
import jp.obtarel.showroom.feature.maintenance.DeadEndActivity_
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.onboarding.OnboardingActivity
import app.showroom.shared.feature.onboarding.OnboardingFragment
import jp.obtarel.showroom.feature.onlive.OnLiveFragment
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView
import jp.obtarel.showroom.net.ServerConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import login.StandInCase
import login.pointTheShellAt
import login.signInAnswers

/**
 * The start as a tap on the launcher icon gives it: LauncherActivity, onboarding on the first
 * start, then the legacy shell NavigationActivity, whose first screen is the live list route
 * (showroom:///onlives) with a cell for each live on air, with the app's API pointed at
 * the local stand-in; a maintenance reply there leads to the dead end.
 * The launcher test is also the README's start command: it prints the activity reached and its
 * visible views, and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : StandInCase() {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun pointTheAppAtTheStandIn() {
        pointTheShellAt(server)
    }

    @Test
    fun launcherTapGoesThroughOnboardingToTheLiveListFilledFromTheServer() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launcherTap()).setup().get()
        val onboarding = shadowOf(launcher).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboarding.component?.className)

        val onboardingActivity = Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup().get()
        onboardingActivity.findViewById<View>(R.id.onboarding_start)!!.performClick()
        val shell = shadowOf(onboardingActivity).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, shell.component?.className)

        val shellController = Robolectric.buildActivity(NavigationActivity::class.java, shell).setup()
        val navigation = shellController.get()
        assertTrue(navigation.supportFragmentManager.findFragmentById(R.id.container) is OnLiveFragment)
        // The live list's genre tabs, and a cell for each live on air, come from the stand-in's /api/live/onlives.
        idleUntil { visibleViews(navigation.window.decorView).firstOrNull { (it as? TextView)?.text?.contains("Music") == true } }
        val onAir = server.state.rooms.values.filter { it.onAir }.map { it.id }.sorted()
        idleUntil { cells(navigation.window.decorView).map { it.roomInfo.room_id }.distinct().sorted().takeIf { it == onAir } }
        report(navigation)

        // Onboarding shows on the first start only.
        val again = Robolectric.buildActivity(LauncherActivity::class.java, launcherTap()).setup().get()
        assertEquals(NavigationActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        shellController.destroy() // off the process-wide event bus
    }

    /** Onboarding, as the launcher starts it, turned with the device: made again from its saved state, it shows one page, not two. */
    @Test
    fun onboardingTurnedWithTheDeviceShowsOnePage() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, Intent(context, OnboardingActivity::class.java)).setup().recreate()
        assertEquals(1, onboarding.get().supportFragmentManager.fragments.count { it is OnboardingFragment })
    }

    @Test
    fun maintenanceReplyTakesTheShellToTheDeadEnd() {
        server.appStatus = "Maintenance"
        val navigation = Robolectric.buildActivity(NavigationActivity::class.java, Intent(context, NavigationActivity::class.java)).setup().get()
        val deadEnd = idleUntil { shadowOf(context as Application).nextStartedActivity?.takeIf { it.component?.className == DeadEndActivity_::class.java.name } }
        val stop = deadEnd.getSerializableExtra("stopAppResponse") as StopAppResponse
        assertTrue(stop.isMaintenance)
        assertEquals("Maintenance: try again later", stop.message)
        assertTrue(navigation.isFinishing)
        // The dead end shows the maintenance page the reply names.
        val screen = Robolectric.buildActivity(DeadEndActivity_::class.java, deadEnd).setup().get()
        assertEquals(server.baseUrl, shadowOf(screen.webView).lastLoadedUrl)
        // Its page signs in to the app's server alone, with the server's account: another host that asks gets no credentials.
        val host = Uri.parse(server.baseUrl).host!!
        assertEquals(listOf("elsewhere.test: cancel", "$host: ${ServerConfig.getBasicAuthUser()}:${ServerConfig.getBasicAuthPassword()}"),
            signInAnswers(screen.webView, "elsewhere.test", host))
    }

    private fun launcherTap() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    /** Requests run on the network threads; their replies land on the main looper. */
    private fun <T : Any> idleUntil(find: () -> T?): T {
        repeat(600) { // 15 s at least: a slow machine's first requests take seconds
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }

    private fun visibleViews(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visibleViews(g.getChildAt(it)) } } ?: emptyList())

    private fun cells(view: View): List<RoomListOnLiveCellView> =
        (view as? RoomListOnLiveCellView)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { cells(g.getChildAt(it)) } }.orEmpty()

    /** Prints the activity reached and its visible views, and saves the window as target/start.png. */
    private fun report(activity: Activity) {
        println("activity: ${activity.javaClass.name}")
        val decor = activity.window.decorView
        for (view in visibleViews(decor)) {
            val id = if (view.id == View.NO_ID) "" else runCatching { activity.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}")
            println(listOf(view.javaClass.simpleName, id, "${(view as? TextView)?.text ?: ""}").filter { it.isNotEmpty() }.joinToString(" "))
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
