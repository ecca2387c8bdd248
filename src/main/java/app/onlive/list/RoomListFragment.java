package app.onlive.list;

import android.content.res.Configuration;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.di2.AppHolder;
import com.squareup.otto.Subscribe;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView;
import dialogs.BaseFragment;
import ui.adapters.ViewExtensionsKt;

/**
 * Fragment that shows the rooms provided by its parent fragment.
 */
public class RoomListFragment extends BaseFragment {
    /**
     * Posted on pull-to-refresh; TabbedRoomListFragment reloads rooms when it receives one.
     */
    public static class RefreshEvent {}

    public HomeContentsView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public App app = AppHolder.getApp();
    public ArrayList<RoomInfo> roomInfos;

    public int roomInfoParam = 0;
    public int genrePosition;
    public int footerSize;
    public int roomCategoryId;
    public int topPadding = 0;
    public RoomListFragment self = this;
    /** Set when a Host parent feeds the rooms through its RoomListViewModel. */
    public RoomListViewModel hostViewModel;

    public static SeltaNixListFragment.SeltaNixListFragmentBuilder builder() {
        return SeltaNixListFragment.builder();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recyclerView.updateSpanCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Paired with register in onResume, so events reach this page only while it is resumed.
        app.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getBus().register(this);
    }

    @Subscribe
    public void onRoomInfoUpdatedEvent(RoomInfoProvider.RoomInfoSelection selection) {
        // The selection's index is ignored; the page always re-reads its own list from the parent.
        showRoomInfos(getRoomInfos());
    }

    public void setupRecyclerView() {
        // A Host ancestor shares its RoomListViewModel and asks for a refresh when its rooms change.
        ViewModelStoreOwner host = new ParentStoreOwnerProvider(this).invoke();
        if (host != null) {
            hostViewModel = new ViewModelProvider(host).get(RoomListViewModel.class);
            hostViewModel.getRefreshEvents().observe(getViewLifecycleOwner(), unit -> showRoomInfos(getRoomInfos()));
        }
        // getRoomInfos casts the parent without checking, so the parent type is checked once here.
        if (hostViewModel == null && !(getParentFragment() instanceof RoomInfoProvider)) {
            throw new AssertionError(
                "ParentFragment of RoomListFragment should be RoomInfoProvider");
        }

        // Recorded before the footer is added below, so it holds the layout's own top padding.
        topPadding = recyclerView.getPaddingTop();
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnabled(true);

        ToastUtils.setRefreshColors(refreshLayout);

        // Add the footer size to the bottom padding.
        View view = recyclerView;
        // Calling this again adds footerSize once more to the bottom padding.
        view.setPadding(
            view.getPaddingLeft(), recyclerView.getPaddingTop(),
            recyclerView.getPaddingRight(),
            recyclerView.getPaddingBottom() + footerSize);

        ViewExtensionsKt.applyInsetsPadding(recyclerView, false, false, false, true, false);

        showRoomInfos(getRoomInfos());
    }

    /**
     * Can return null when the parent has no data yet for roomInfoParam.
     */
    public final ArrayList<RoomInfo> getRoomInfos() {
        if (hostViewModel != null) {
            // RoomListViewModel.setRooms puts all rooms into the genre with id -1.
            List<RoomInfo> rooms = hostViewModel.findRoomsByGenre(-1);
            return rooms == null ? null : new ArrayList<>(rooms);
        }
        return ((RoomInfoProvider) getParentFragment()).getRoomInfosAt(roomInfoParam);
    }

    public void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void showRoomInfos(ArrayList<RoomInfo> infos) {
        // A null list leaves the page as it is until the next update event.
        if (infos == null) {
            return;
        }

        roomInfos = infos;
        // The adapter is created on first data only; after that, the existing adapter gets the new
        // list.
        if (recyclerView.getAdapter() == null) {
            // A parent that handles taps on a room gets them; other lists' taps do nothing.
            HomeRoomListAdapter adapter = new HomeRoomListAdapter(
                infos, requireActivity(),
                getParentFragment() instanceof HomeRoomListAdapter.RoomClickListener ? (HomeRoomListAdapter.RoomClickListener) getParentFragment() : null,
                null);
            recyclerView.setAdapter(adapter);
        } else {
            HomeRoomListAdapter adapter = (HomeRoomListAdapter) recyclerView.getAdapter();
            adapter.setItems(infos);
            adapter.notifyDataSetChanged();
        }
    }

    /** A parent fragment whose view models the room lists under it share. */
    public interface Host {}

    /** A parent that hands its rooms to the list through the RoomListViewModel it shares. */
    public interface RoomListListener extends Host {}

    /** The kind of rooms a list built by builder() shows. */
    public enum Type { ROOM }

    /** Provides per-position room lists for fan-room tabs. */
    public interface RoomInfoProvider {
        /**
         * Get room infos at specific position.
         */
        ArrayList<RoomInfo> getRoomInfosAt(int pos);

        class RoomInfoSelection {
            public int selectedIndex = -1;
        }
    }

    /**
     * The reload runs in the parent fragment; the spinner stays until hideRefreshing is called.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            app.getBus().post(new RefreshEvent());
        }
    };
}
