/*
 * Tabbed list of talk rooms that fetches talks over the API, turns each TalkGenre into a tab and
 * serves each tab's talk_list to its page through getRoomInfosAt. loadRooms runs on resume with
 * the progress bar, and on login change or refresh without it. A successful fetch stores the
 * genres, updates the adapter, restores the saved tab and posts RoomInfoSelection so every page
 * re-reads its rooms. isLoading allows one request at a time, and tapping a talk cell navigates to
 * that room's chat.
 */
package app.onlive.list;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import com.squareup.otto.Subscribe;
import app.navigation2.NavigationExtensionsKt;
import app.navigation2.Navigator;
import app.navigation2.PopUpToOption;
import app.navigation2.ToolbarHost;
import app.navigation2.ToolbarHostKt;
import app.net.ActivityApiCallback;
import app.util3.UserHelper;

import java.util.ArrayList;

import androidx.annotation.NonNull;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.logger.applog.log.ViewLog;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.TalkGenre;
import jp.obtarel.showroom.data.source.remote.net.value.Talks;
import jp.obtarel.showroom.feature.onlive.cell.RoomListTalkCellView;
import jp.obtarel.showroom.navigation.Destination;

import analytics.AppLogger;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Talk-room listing page.
 */
public class TalkRoomListFragment extends TabbedRoomListFragment {

    /**
     * True from loadRooms until finishLoading; calls made while it is set are dropped.
     */
    public boolean isLoading = false;
    public ToolbarWithBadgeView toolbar;
    public AppBarLayout appBar;

    /**
     * Null until the first successful fetch; indexes match tab positions.
     */
    public ArrayList<TalkGenre> talkGenres;

    // ---------------------------------------------------------------------------------------
    // Lifecycle

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches, showing the progress bar.
        loadRooms(true);
    }

    // ---------------------------------------------------------------------------------------
    // Event subscriptions

    @Subscribe
    public void receiveLoginChangeEvent(UserHelper.LoginStatusEvent event) {
        loadRooms(false);
    }

    @Subscribe
    public void receiveTalkCellSelectedEvent(RoomListTalkCellView.TalkSelectedEvent event) {
        Navigator navigator = NavigationExtensionsKt.findNavigator(this);
        // With no navigator found, the tap is ignored.
        if (navigator != null) {
            navigator.navigate(requireActivity(),
                new Destination.Chat(event.info.room_id),
                PopUpToOption.NoPopUp.INSTANCE);
        }
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public ArrayList<RoomInfo> getRoomInfosAt(int pos) {
        // Before the first load or past the last genre this returns null, which
        // RoomListFragment.showRoomInfos ignores, so a page keeps what it shows.
        if (talkGenres == null) {
            return null;
        }
        if (pos >= talkGenres.size()) {
            return null;
        }
        return talkGenres.get(pos).talk_list;
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void setupTabs() {
        // The toolbar is set up before super.setupTabs creates the adapter and wires the pager.
        ToolbarHost toolbarHost = ToolbarHostKt.findToolbarHost(this);
        if (toolbarHost != null) {
            toolbarHost.setupToolBar(getViewLifecycleOwner(), toolbar.getToolbar(), getString(R.string.L_SELTANIX));
            toolbarHost.setUpButtonVisible(false);
        }
        toolbar.setStatusBarSpace(false);
        super.setupTabs();
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void loadRooms(final boolean showProgress) {
        // Drops the call while a request is in flight.
        if (isLoading) return;
        isLoading = true;

        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ActivityApiCallback<Talks> callback = new ActivityApiCallback<Talks>(this.getActivity()) {
            @Override
            public void onSuccess(Call<Talks> call, Response<Talks> response) {
                Talks body = response.body();
                // applyTalks expects a non-null body; the event posted next reaches each resumed
                // RoomListFragment, which re-reads getRoomInfosAt for its roomInfoParam.
                applyTalks(body);
                // Send event to update UI
                app.postEvent(new RoomListFragment.RoomInfoProvider.RoomInfoSelection());
                finishLoading();
            }

            @Override
            public void onFinished(Response<Talks> response) {
                // finishLoading only resets the flag and hides views, so reaching it here after
                // onSuccess has no further effect.
                finishLoading();
            }

            public final void finishLoading() {
                isLoading = false;
                // isLoading is reset first either way; UI work is skipped when detached from an
                // activity or when isFragmentActive is true, meaning the view is destroyed.
                if (TalkRoomListFragment.this.getActivity() == null || isFragmentActive(TalkRoomListFragment.this)) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                // Stops the current page's pull-to-refresh spinner.
                currentFragment().hideRefreshing();
            }
        };

        apiProvider.getApi().fetchTalks().enqueue(callback);
    }

    public void logTabView(int posi) {
        // The position is mapped to its category id, so id 5 logs "fan_room.5".
        AppLogger.sendLog(new ViewLog("fan_room." + adapter.getCategoryIdAt(posi)));
    }

    public void saveTabPosition(int categoryId) {
        // The category id, not the position, is stored, so indexOfCategory can find the tab again
        // after the list changes order.
        tabPositionPref.talkTabId().put(categoryId);
    }


    public void applyTalks(@NonNull Talks talks) {
        // Keeps the API's list itself; the loop below edits those genre objects.
        this.talkGenres = talks.talks;

        // Special case, set show room num if tab_id is 2.
        for (int i = 0; i < this.talkGenres.size(); i++) {
            // Genres with tab_id 2 are flagged to show a room count in their tab title.
            if (this.talkGenres.get(i).tab_id == 2) {
                this.talkGenres.get(i).showRoomNum = true;
            }
        }

        // notifyDataSetChanged makes the pager re-read the count, titles and getItemPosition for
        // the new list.
        adapter.setCategories(this.talkGenres);
        adapter.notifyDataSetChanged();
        // Restore selected tab
        int tabIndex = adapter.indexOfCategory(tabPositionPref.talkTabId().get());
        // The saved category id is mapped to its current index, or 0 when it is missing.
        viewPager.setCurrentItem(tabIndex);
        // getTabAt returns null for a missing index, such as when there are no tabs.
        if (tabLayout.getTabAt(tabIndex) != null) {
            tabLayout.getTabAt(tabIndex).select();
        }

        // Log the view of the restored tab.
        logTabView(tabIndex);
    }

    /**
     * Returns the base fragment's view-destroyed flag.
     */
    public static boolean isFragmentActive(TalkRoomListFragment frag) {
        return frag.viewDestroyed;
    }
}
