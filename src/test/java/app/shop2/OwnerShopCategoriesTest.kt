package app.shop2

import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import app.net.ServerConfig
import jp.obtarel.showroom.App
import login.initDependenciesOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * Job 57, the owner's shop management: the add-item dialog's category page takes the shop's
 * categories from the server (api/ec/categories) through ItemCategoriesViewModel, once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class OwnerShopCategoriesTest {
    private val server = StandInServer().start()
    private val app = RuntimeEnvironment.getApplication() as App

    init {
        // On a device Retrofit answers on the main thread; on the JVM it answers on OkHttp's, so
        // LiveData is told every thread is the main one, as androidx's InstantTaskExecutorRule does.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
    }

    @After
    fun stop() {
        ArchTaskExecutor.getInstance().setDelegate(null)
        ServerConfig.overrideServer = null
        server.stop()
    }

    @Test
    fun theCategoryPageListsTheServersSubCategoriesAndLoadsThemOnce() {
        app.initDependenciesOn(server)
        val viewModel = ItemCategoriesViewModel(app)
        val categories = viewModel.getItemCategories()
        val deadline = System.currentTimeMillis() + 10_000
        while (categories.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val top = categories.value!!.categories.single()
        assertEquals("All", top.name)
        assertEquals(listOf("Books", "Clothes"), top.categories.map { it.name })
        assertEquals(listOf(11, 21), top.categories.map { it.id })
        assertFalse(viewModel.loading.value!!)
        // A second page asking for the categories gets the same holder and no new request.
        assertSame(categories, viewModel.getItemCategories())
    }
}
