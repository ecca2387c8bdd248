/*
 * Shows live rooms grouped into category tabs, using a ViewPager whose pages are RoomListFragment
 * instances filled with the rooms that subclasses return per position. afterViews builds the
 * adapter and starts a first load, or schedules setupForRestore when restored, then wires the
 * pager to the tabs and the page listener. Subclasses supply loading, restoring, saving the
 * category id and the page-shown hook, while reload events from the app bus trigger a non-initial
 * load. The adapter holds the category list that sets the page count and titles, and tracks the
 * page fragments currently created by position.
 */
package jp.obtarel.showroom.feature.onlive;

import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.RoomCategory;
import jp.obtarel.showroom.net.value.RoomInfo;
import jp.obtarel.showroom.pref.TabPositionPref_;

import rx.subjects.BehaviorSubject;

public abstract class CategorisedRoomFragment extends BaseFragment implements RoomListFragment.RoomsInfoProvider {

	protected JsonNetworkClient jsonNetworkClient;
    protected WindowManager windowManager;

    protected
    RoomPagerAdapter pageAdapter;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected ProgressBar loadingIndicator;

    protected
    TabPositionPref_ tabPositionPref;

    protected App app;

    protected boolean isRestored = false;

    // ハイライト表示中のルームID
    protected BehaviorSubject<Integer> highlightedRoomId = BehaviorSubject.create();
    public BehaviorSubject<Integer> getHighlightedRoomId() {
        return highlightedRoomId;
    }

    /**
     * Called with the category id of each newly selected page, before onPageShown.
     */
    protected abstract void saveCurrentCategoryId(int categoryId);
    // ページが選択されたときに呼ばれる
    protected abstract void onPageShown(int position);

    protected OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // getCategoryId indexes the adapter's category list directly, so selection is expected
            // only after categories are set; the page hook below also waits for them.
            int categoryId = pageAdapter.getCategoryId(position);
            saveCurrentCategoryId(categoryId);
            if(pageAdapter.roomCategories != null) {
                onPageShown(position);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so reload events arrive only while
        // the view exists.
        App_.getInstance().getBus().register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        App_.getInstance().getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        if (viewPager != null) {
            // The listener is added in afterViews, so it is removed only if a pager was ever
            // bound.
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        super.onDestroy();
    }

    public void afterViews(){
        // A child fragment manager keeps the pages nested in this fragment, and a new adapter is
        // made each time the views are set up.
        pageAdapter = new RoomPagerAdapter(this, getChildFragmentManager());

        if(!isRestored){
            loadRoomData(true);
        }else{
            // The Handler posts to the current thread's looper, so setupForRestore runs after this
            // method finishes and the adapter, tabs and listener below are already in place.
            Handler h = new Handler();
            h.post(new Runnable() {
                @Override
                public void run() {
                    setupForRestore();
                }
            });

        }
        // The adapter reports zero pages until categories are set, so the tabs start empty.
        viewPager.setAdapter(pageAdapter);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Subscribe
    public void receiveReloadDataEvent(RoomListFragment.ReloadDataEvent e) {
        // false marks this as a reload rather than the first load.
        loadRoomData(false);
    }

    protected RoomListFragment getCurrentListFragment(){
        // instantiateItem returns the fragment the manager already holds for that position, and it
        // only calls getItem when none exists.
        return (RoomListFragment) pageAdapter.findFragmentByPosition(viewPager, viewPager.getCurrentItem());
    }

    protected abstract void setupForRestore();
    protected abstract void loadRoomData(boolean initial);

    @Override
    public abstract ArrayList<RoomInfo> getRoomsInfo(int position);

    public static class RoomPagerAdapter extends FragmentPagerAdapter {

        final CategorisedRoomFragment fragment;

        /**
         * Stays null until setRoomCategories, and while null, getCount is 0 and titles are empty.
         */
        List<? extends RoomCategory> roomCategories = null;

        /**
         * Filled in instantiateItem and cleared in destroyItem, keyed by page position.
         */
        SparseArray<RoomListFragment> fragments;

        public RoomPagerAdapter(CategorisedRoomFragment fragment, FragmentManager fm) {
            super(fm);
            this.fragment = fragment;
            App_.getInstance().getBus().register(this);
            fragments = new SparseArray<>();
        }
        
        public void onDestroy(){
            App_.getInstance().getBus().unregister(this);
        }

        public void setRoomCategories(List<? extends RoomCategory> roomCategories) {
            this.roomCategories = roomCategories;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // For example, "Music" with showRoomNum true and 12 rooms gives "Music (12)", while a
            // null list or out-of-range position gives "".
            if (roomCategories != null && position < roomCategories.size()) {
                RoomCategory roomCategory = roomCategories.get(position);
            	title = roomCategory.getCategoryName();

                if (roomCategory.showRoomNum()) {
            	    title = title + " (" + roomCategory.getRoomNum() + ")";
                }
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Room data for the page comes from the owning fragment's getRoomsInfo at the moment
            // the page is first built.
            RoomListFragment_.FragmentBuilder_ builder = RoomListFragment_.builder()
                    .roomCells(fragment.getRoomsInfo(position))
                    .tabIndex(position);
            // getResources needs the fragment attached, so a page built while it is detached gets
            // no footer size.
            if(fragment.isAdded()){
            	// フッターの高さ (dimen リソース)
            	builder.footerSize(fragment.getResources().getDimensionPixelSize(2131361957));
            }
            if (roomCategories != null && position < roomCategories.size()) {
                // genrePosition is set only when the position has a matching category.
                builder.genrePosition(position);
            }
            return builder.build();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                fragments.put(position, (RoomListFragment) object);
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);

            super.destroyItem(container, position, object);
        }

        public Fragment findFragmentByPosition(ViewPager container, int position) {
            return (Fragment) instantiateItem(container, position);
        }

        public int getCategoryPosition(int categoryId) {
            // With ids [5, 9, 3], id 9 gives 1, while an unknown id gives 0, the same as the first
            // tab.
            int pos = 0;
            if (roomCategories != null) {
                for (int i=0, n=roomCategories.size(); i < n; i++) {
                    if (roomCategories.get(i).getCategoryId() == categoryId) {
                        pos = i;
                        break;
                    }
                }
            }
            return pos;
        }

        public int getCategoryId(int position){
            // Throws unless categories are set and the position is within their range.
            return roomCategories.get(position).getCategoryId();
        }

        @Override
        public int getCount() {
            return roomCategories == null ? 0 : roomCategories.size();
        }

    }

    /**
     * Carries a provider of room lists, so receivers can ask for the rooms of any tab position.
     */
    public static class LoadDataFinishedEvent {
    	public RoomListFragment.RoomsInfoProvider roomInfoProvider;
    	
        public LoadDataFinishedEvent(RoomListFragment.RoomsInfoProvider provider) {
        	roomInfoProvider = provider;
        }
    }
}
