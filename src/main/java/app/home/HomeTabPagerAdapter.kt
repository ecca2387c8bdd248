/*
 * Supplies one page fragment per HomeTab in tabs, picking the top or genre screen by the tab's
 * type. Pages are identified by genreId, and getItemPosition together with destroyItem lets the
 * pager drop and rebuild pages whose genre no longer sits at their position after tabs is
 * replaced.
 */
package app.home

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
import feature.home.genre.HomeContentsGenreFragment
import feature.home.top.HomeContentsTopFragment
import app.di2.AppHolder
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentType
import jp.obtarel.showroom.data.source.remote.net.value.HomeTab

@SuppressLint("WrongConstant")
class HomeTabPagerAdapter(
    private val fragmentManager: FragmentManager,
    items: List<HomeTab>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Replacing this list does not refresh the pager by itself; the pager rereads count and
     * positions only when notified of a data change.
     */
    var tabs: List<HomeTab> = items

    override fun getItemId(position: Int): Long {
        // FragmentPagerAdapter builds its fragment tag from this id, so a genre keeps the same tag
        // even if it moves to another position.
        return tabs[position].genreId.toLong()
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].name
    }

    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        return when (tab.type) {
            HomeContentType.TOP -> {
                HomeContentsTopFragment.newInstance(tab.tabId, tab.genreId, position, tab.name)
            }

            HomeContentType.GENRE -> {
                // Genre pages get the FAB bottom padding, in pixels, as their footer size; top
                // pages are not given one.
                val dimen = AppHolder.app.resources
                    .getDimensionPixelSize(R.dimen.list_bottom_padding_for_fab)
                HomeContentsGenreFragment.newInstance(
                    position = position,
                    tabId = tab.tabId,
                    genreId = tab.genreId,
                    footerSize = dimen
                )
            }

            else -> throw IllegalArgumentException()
        }
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItemPosition(obj: Any): Int {
        return when {
            // Only GenreTabFragment pages can be kept; any other fragment is rebuilt. Example: a
            // page at position 2 with tabGenreId 5 stays if tabs[2].genreId is 5, and is rebuilt
            // if tabs now has only two entries or a different genre there.
            obj !is GenreTabFragment -> POSITION_NONE
            obj.position < tabs.size -> {
                if (obj.tabGenreId == tabs[obj.position].genreId) {
                    POSITION_UNCHANGED
                } else {
                    POSITION_NONE
                }
            }

            else -> POSITION_NONE
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // super only detaches the fragment; the extra remove transaction takes it out of the
        // manager, so a later visit calls getItem for a fresh one instead of reattaching the old
        // instance.
        super.destroyItem(container, position, obj)
        fragmentManager.beginTransaction()
            .remove(obj as Fragment)
            .commit()
    }

    fun getGenreIdAt(position: Int) = tabs.getOrNull(position)?.genreId

    /**
     * Returns the first tab with this genre, or -1 when none matches.
     */
    fun indexOfGenre(genreId: Int): Int {
        tabs.forEachIndexed { index, section ->
            if (section.genreId == genreId) {
                return index
            }
        }
        return -1
    }

    interface GenreTabFragment {
        val position: Int
        val tabGenreId: Int
    }
}
