package app.shop2

import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import jp.obtarel.showroom.App
import login.StandInCase
import login.initDependenciesOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 57, the owner's shop management: the add-item dialog's category page takes the shop's
 * categories from the server (api/ec/categories) through ItemCategoriesViewModel, once.
 */
class OwnerShopCategoriesTest : StandInCase() {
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
