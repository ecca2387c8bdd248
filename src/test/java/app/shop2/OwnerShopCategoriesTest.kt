package app.shop2

import jp.obtarel.showroom.App
import login.StandInCase
import login.initDependenciesOn
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The owner's shop management: the add-item dialog's category page takes the shop's
 * categories from the server (api/ec/categories) through ItemCategoriesViewModel, once.
 */
class OwnerShopCategoriesTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theCategoryPageListsTheServersSubCategoriesAndLoadsThemOnce() {
        app.initDependenciesOn(server)
        val viewModel = ItemCategoriesViewModel(app)
        val categories = viewModel.getItemCategories()
        runMainUntil { categories.value != null }
        val top = categories.value!!.categories.single()
        assertEquals("All", top.name)
        assertEquals(listOf("Books", "Clothes"), top.categories.map { it.name })
        assertEquals(listOf(11, 21), top.categories.map { it.id })
        assertFalse(viewModel.loading.value!!)
        // A second page asking for the categories gets the same holder and no new request.
        assertSame(categories, viewModel.getItemCategories())
    }
}
