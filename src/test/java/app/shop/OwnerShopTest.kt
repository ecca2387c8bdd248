package app.shop

import android.widget.ListView
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.runMainUntil
import login.shellAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Job 57, the owner's shop: the add-item dialog lists the catalogue, and its category pages narrow
 * it down to a sub-category's items.
 */
class OwnerShopTest : StandInCase() {
    private val app = shellAccount(server)

    private fun android.view.View.texts(): List<String> = when (this) {
        is android.widget.TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theCategoryPagesNarrowTheCatalogueToASubCategorysItems() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        CategoryDialogFragment.showAddItemDialog(activity.supportFragmentManager, ApiParams.ApiParamsBuilder(103, 0, "alice_room").build())
        fun dialog() = activity.supportFragmentManager.findFragmentByTag("CategoryDialogFragment") as CategoryDialogFragment
        fun page() = dialog().childFragmentManager.fragments.last()
        runMainUntil { activity.supportFragmentManager.findFragmentByTag("CategoryDialogFragment")?.childFragmentManager?.fragments?.isNotEmpty() == true }
        runMainUntil { (page() as? AddShopItemFragment)?.itemList?.adapter?.itemCount?.let { it > 0 } == true }

        // the category page, then "Clothes": its two items
        dialog().onReload(dialog().apiParams)
        runMainUntil { (page() as? CategoryListFragment)?.listView?.adapter?.count == 1 }
        (page() as CategoryListFragment).listView.performItemClick(null, 0, 0)
        runMainUntil { ((page() as? CategoryListFragment)?.listView as ListView?)?.adapter?.count == 2 }
        (page() as CategoryListFragment).listView.performItemClick(null, 1, 1)
        runMainUntil { (page() as? ShopItemPickerFragment)?.total == 2 }

        assertEquals(listOf("T-shirt", "Towel"), (page() as ShopItemPickerFragment).itemList.texts().filter { it == "T-shirt" || it == "Towel" })
        controller.pause().stop().destroy()
    }
}
