/*
 * Abstract parent that shows room categories as tabs over a ViewPager, each page a
 * SeltaNixListFragment whose roomInfoParam is its tab index, so a page fetches its rooms by
 * calling getRoomInfosAt on this fragment. Subclasses load the data, hand the categories to
 * CategoryPagerAdapter and supply loadRooms, logTabView and saveTabPosition. The fragment is on
 * the event bus between onCreateView and onDestroyView; a page's swipe-to-refresh posts
 * RefreshEvent, which arrives in receiveReloadDataEvent as loadRooms(false). setupTabs must run
 * once tabLayout and viewPager are set, since it wires both to a new adapter.
 */
package app.onlive.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import com.squareup.otto.Subscribe;
import app.net.AppConfigAccessor;
import app.net.ApiClient;
import app.di2.AppHolder;
import io.reactivex.subjects.BehaviorSubject;
import dialogs.BaseFragment;
import analytics.AppLogger;
import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomCategory;
import jp.obtarel.showroom.pref.TabPositionPref;

public abstract class TabbedRoomListFragment extends BaseFragment
    implements RoomListFragment.RoomInfoProvider {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ProgressBar progressBar;
    public CategoryPagerAdapter adapter;

    public App app = AppHolder.getApp();
    public ApiClient apiProvider = AppConfigAccessor.getSettings();
    public TabPositionPref tabPositionPref = app.tabPositionPref;

    public BehaviorSubject<Integer> selectedTabSubject = BehaviorSubject.create();

    public abstract void loadRooms(boolean showProgress);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties the bus subscription to the
        // view's lifetime.
        AppHolder.getApp().getBus().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // If the pager was never set, there is no listener to remove.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppHolder.getApp().getBus().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void receiveReloadDataEvent(RoomListFragment.RefreshEvent event) {
        // Reloads with showProgress false; the page's refresh spinner is the visible feedback.
        loadRooms(false);
    }

    public void setupTabs() {
        // The child fragment manager makes each page a child of this fragment, which
        // RoomListFragment's getParentFragment checks rely on.
        adapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    public RoomListFragment currentFragment() {
        // The cast holds because getItem only builds SeltaNixListFragment pages.
        return (RoomListFragment) adapter.getFragment(viewPager, viewPager.getCurrentItem());
    }

    public abstract void logTabView(int position);

    public abstract void saveTabPosition(int position);

    /** Saves the selected category and logs the tab view through the subclass. */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The position is turned into a category id before saving, so categories must be set
            // and the position in range.
            saveTabPosition(adapter.getCategoryIdAt(position));
            if (adapter.categories != null) {
                logTabView(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // no-op
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // no-op
        }
    };

    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public List<? extends RoomCategory> categories = null;
        public SparseArray<RoomListFragment> fragmentCache = new SparseArray<>();

        @SuppressLint("WrongConstant")
        public CategoryPagerAdapter(FragmentManager fm) {
            // Behavior 1 resumes only the current page's fragment; the lint suppression covers
            // passing it as a raw int.
            super(fm, 1);
        }

        /** Returns a {@link SeltaNixListFragment} for the given tab position. */
        @Override
        public Fragment getItem(int position) {
            SeltaNixListFragment.SeltaNixListFragmentBuilder builder =
                SeltaNixListFragment.builder().setRoomInfoParam(position);
            AppLogger.logBreadcrumb("set roomInfoParam: " + position);

            // getResources needs an attached fragment; a page built while detached gets no extra
            // footer padding.
            if (isAdded()) {
                builder.setFooterSize(getResources()
                    .getDimensionPixelSize(R.dimen.list_bottom_padding_for_fab));
            }

            // For a position past the list, genrePosition and roomCategoryId keep their default of
            // 0.
            if (categories != null && position < categories.size()) {
                builder.setGenrePosition(position)
                    .setRoomCategoryId(categories.get(position).getCategoryId());
            }

            return builder.build();
        }

        @Override
        public int getCount() {
            // There are no pages until setCategories runs.
            return categories == null ? 0 : categories.size();
        }

        /**
         * Returns -1 to keep the existing fragment,
         * returns -2 to make the pager recreate it.
         */
        @Override
        public int getItemPosition(@NonNull Object item) {
            if (!(item instanceof RoomListFragment)) {
                return -1;
            }
            // With no categories to compare against, every existing page is kept.
            if (categories == null) {
                return -1;
            }
            final RoomListFragment fragment = (RoomListFragment) item;

            // Reuse if the room category id is the same
            int position = fragment.genrePosition;
            // Example: a page with genrePosition 2 and roomCategoryId 7 is kept if category 2
            // still has id 7, and recreated if that id changed or the list now has only 2 entries.
            if (position >= categories.size()) {
                return -2;
            }
            RoomCategory category = categories.get(position);
            return fragment.roomCategoryId == category.getCategoryId() ? -1 : -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get an empty title.
            if (categories == null || position >= categories.size()) {
                return "";
            }
            RoomCategory category = categories.get(position);
            String title = category.getCategoryName();
            // A category named "Talk" with 12 rooms is titled "Talk (12)".
            if (category.showRoomNum()) {
                title = title + " (" + category.getRoomNum() + ")";
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                // Each page fragment the pager attaches is cached by position until destroyItem
                // removes it.
                fragmentCache.put(position, (RoomListFragment) object);
            }
            return object;
        }

        public Fragment getFragment(ViewPager viewPager, int position) {
            // Going through instantiateItem returns the pager's existing fragment at that position
            // and caches it.
            return (Fragment) instantiateItem(viewPager, position);
        }

        public int getCategoryIdAt(int genrePosition) {
            // Throws if categories is null or genrePosition is out of range.
            return categories.get(genrePosition).getCategoryId();
        }

        /**
         * Falls back to the first tab: a null list or an id no longer present both give 0.
         */
        public int indexOfCategory(int categoryId) {
            if (categories == null) {
                return 0;
            }
            final int size = categories.size();
            for (int i = 0; i < size; i++) {
                if (categories.get(i).getCategoryId() == categoryId) {
                    return i;
                }
            }
            return 0;
        }

        public void setCategories(List<? extends RoomCategory> categories) {
            // Calling size means a null list throws; callers must call notifyDataSetChanged
            // afterwards so pages and titles are refreshed.
            AppLogger.logBreadcrumb("set new roomCategories: size=" + categories.size());
            this.categories = categories;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Keeps fragmentCache in step with the pages the pager holds.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
