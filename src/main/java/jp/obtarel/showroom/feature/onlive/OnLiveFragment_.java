/*
 * Completes OnLiveFragment: it wires preferences, services and views into the inherited fields,
 * inflates the room list layout, adds the search menu, and saves and restores the fragment's
 * state. During onCreate, init_ fills in the services and restores saved fields before the
 * parent's onCreate runs. After the view is created, onViewChanged binds each view by id and then
 * calls afterViews. Event handlers are re-declared here with @Subscribe and passed straight to the
 * parent.
 */
package jp.obtarel.showroom.feature.onlive;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView;
import jp.obtarel.showroom.feature.onlive.cell.RoomListUpcomingTitleCellView;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.value.OnLiveGenre;
import jp.obtarel.showroom.net.value.RoomInfoOnLive;
import jp.obtarel.showroom.pref.TabPositionPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnLiveFragment_
        extends OnLiveFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Collects view-change listeners registered during init_ and notifies them once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs so that its listener registration
        // lands here, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so services and restored fields are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the room list layout when the parent supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_room_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so view lookups stop returning views of a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        tabPositionPref = new TabPositionPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        // Without this the fragment would not receive onCreateOptionsMenu below.
        setHasOptionsMenu(true);
        // Saved fields are restored last, after the services are in place.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs afterViews.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static OnLiveFragment_$FragmentBuilder_ builder() {
        return new OnLiveFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view is bound before afterViews, so afterViews can use the pager, swiper and
        // preview.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.room_category_pager));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tab));
        loadingIndicator = ((ProgressBar) hasViews.internalFindViewById(R.id.loading_indicator));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        videoPreview = ((VideoPreviewView_) hasViews.internalFindViewById(R.id.video_preview));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar));
        videoPreviewSwiper = ((ViewSwiper_) hasViews.internalFindViewById(R.id.video_preview_swiper));
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_onlive, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the search item is handled here; every other item goes to the parent.
            case R.id.searchSelected:
                searchSelected(item);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    @Override
    public void receiveReloadDataEvent(RoomListFragment.ReloadDataEvent ev) {
        super.receiveReloadDataEvent(ev);
    }

    @Subscribe
    @Override
    public void receiveOnLiveCellSelectedEvent(RoomListOnLiveCellView.OnLiveCellSelectedEvent e) {
        super.receiveOnLiveCellSelectedEvent(e);
    }

    @Subscribe
    @Override
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent e) {
        super.receiveLoginChangeEvent(e);
    }

    @Subscribe
    @Override
    public void receiveRequestUpcomingLoadEvent(final RoomListUpcomingTitleCellView.RequestUpcomingLoadEvent ev) {
        super.receiveRequestUpcomingLoadEvent(ev);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in restoreSavedInstanceState_. onlives is saved with any appended
        // title and upcoming cells, which is why setup leaves restored lists unchanged.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        outState.putBoolean("isRestored", isRestored);
        outState.putBoolean("isPreviewing", isPreviewing);
        outState.putInt("bcsvrPort", bcsvrPort);
        outState.putSerializable("onlives", onlives);
        outState.putString("bcsvrHost", bcsvrHost);
        outState.putSerializable("previewingLive", previewingLive);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // There is no bundle on first creation, so the field defaults stay.
        if (savedInstanceState == null) {
            return;
        }
        isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        isRestored = savedInstanceState.getBoolean("isRestored");
        isPreviewing = savedInstanceState.getBoolean("isPreviewing");
        bcsvrPort = savedInstanceState.getInt("bcsvrPort");
        // The unchecked cast relies on onSaveInstanceState storing the same list type under this
        // key.
        onlives = ((ArrayList<OnLiveGenre>) savedInstanceState.getSerializable("onlives"));
        bcsvrHost = savedInstanceState.getString("bcsvrHost");
        previewingLive = ((RoomInfoOnLive) savedInstanceState.getSerializable("previewingLive"));
    }

}
