/*
 * Shows a grid of room cells in a RecyclerView that sits inside a swipe-to-refresh layout, with
 * the column count set by device type and screen shape. afterViews wires the adapter, grid layout
 * manager and listeners once both views exist. Room data arrives through setRoomCells: before
 * afterViews it is only kept in the field, and after it goes to the adapter. A pull to refresh
 * posts a ReloadDataEvent on the app bus, and onRefreshRoomCells later supplies the new list and
 * stops the spinner. onPause and onResume undo and redo bus registration, the app bar offset
 * listener and the pause state of child views.
 */
package jp.obtarel.showroom.feature.onlive;

import android.content.res.Configuration;
import android.graphics.Point;
import com.google.android.material.appbar.AppBarLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.common.view.layoutmanager.CacheableGridLayoutManager;
import jp.obtarel.showroom.feature.onlive.cell.IRoomListCellView;
import jp.obtarel.showroom.feature.onlive.cell.RoomListNoticeCellView_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListSlideBannerCellView_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListTalkCellView_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListTalkLargeCellView_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListTitleCellView_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListUpcomingCellView_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListUpcomingTitleCellView_;
import jp.obtarel.showroom.net.value.RoomInfo;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.UiUtil;

import rx.subjects.BehaviorSubject;

import app.view.PausableListener;
import app.view.RoomSetupListener;

public class RoomListFragment extends BaseFragment {

    /**
     * Supplies the room list for one genre; onRefreshRoomCells asks it with this fragment's
     * genrePosition.
     */
    public interface RoomsInfoProvider {
        ArrayList<RoomInfo> getRoomsInfo(int genrePosition);
    }

    /**
     * Carries no data; it is posted on the app bus when the user pulls to refresh.
     */
    public static class ReloadDataEvent {
    }

    protected App app;

    protected SwipeRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    /**
     * Pixels that afterViews adds to the list's top padding; footerSize does the same for the
     * bottom.
     */
    protected int headerSize;

    protected int genrePosition;

    protected int tabIndex;

    /**
     * When false, afterViews drops the list's own top padding, keeps headerSize alone and shifts
     * the whole list down instead.
     */
    protected boolean hasTopPadding = true;

    protected ArrayList<RoomInfo> roomCells;

    /**
     * Gates the swipe gesture at setup and again on every app bar offset change.
     */
    protected boolean refreshable = true;

    protected int footerSize;

    protected RoomListFragment self = this;

    protected LiveListAdapter listAdapter;
    protected CacheableGridLayoutManager layoutManager;
    protected AppBarLayout appBarLayout;

    /**
     * Before afterViews builds the adapter, only the field is stored, and afterViews then hands
     * that same list to the new adapter. After that, the adapter takes the list and redraws every
     * row. Passing null empties the grid, because the adapter then reports zero items.
     */
    public void setRoomCells(ArrayList<RoomInfo> roomCells) {
        this.roomCells = roomCells;
        if (listAdapter != null) {
            listAdapter.setRoomCells(roomCells);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Only children currently attached to the RecyclerView are told to pause; views already
        // recycled are not reached.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof PausableListener) {
                ((PausableListener) view).onPause();
            }
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
        }
        // Registering in onResume and unregistering here keeps this fragment on the bus only while
        // it is in the foreground.
        app.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister(this) call in onPause.
        app.getBus().register(this);
        Picasso.get().resumeTag(this);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof PausableListener) {
                ((PausableListener) view).onResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter put itself on the bus when it was built; this takes it off. The adapter is
        // still null if the view is torn down before afterViews ran.
        if (listAdapter != null) {
            listAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Same values as RecyclerView's own scroll state constants; listScrollListener compares
     * newState against the settling value.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    protected WindowManager windowManager;

    public void afterViews() {
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        listAdapter = new LiveListAdapter(roomCells);
        // Span count is read once here; onConfigurationChanged resets it when the screen changes.
        layoutManager = new CacheableGridLayoutManager(getActivity(), getSpanCount(), screenSize.y / 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A non-positive span means the cell fills the whole row
                int span = listAdapter.getSpan(position);
                return span <= 0 ? layoutManager.getSpanCount() : span;
            }
        });
        recyclerViewOriginalPaddingTop = recyclerView.getPaddingTop();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setOnScrollListener(listScrollListener);
        refreshLayout.setOnRefreshListener(swipeRefreshListener);
        refreshLayout.setEnabled(refreshable);
        UiUtil.setupRefreshLayout(refreshLayout);

        // Adds header and footer on top of whatever padding the layout already gives, e.g. top
        // padding 8 with headerSize 40 becomes 48.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop() + headerSize, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom() + footerSize);

        // Looked up on the host activity and null when the activity has no such view; the null
        // checks in onPause and onResume then skip the listener.
        appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);
        // Overwrites the top padding set just above with headerSize alone, e.g. 40 rather than 48,
        // and moves the list down by the padding_top dimension instead.
        if (!hasTopPadding) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), headerSize, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.padding_top));
        }
    }

    /**
     * Two columns on a phone and three on a tablet, plus one when the width is at least 1.25 times
     * the height. A 1080x1920 phone gets 2, and the same phone in landscape (1920 >= 1350) gets 3.
     * A 2560x1600 tablet (2560 >= 2000) gets 4, while a 1200x1000 screen (1200 < 1250) gets no
     * extra column.
     */
    protected int getSpanCount() {
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        int spanCount = 2;
        if (CommonUtil.isTablet(getActivity().getWindowManager())) {
            spanCount = 3;
        }
        if (screenSize.x >= screenSize.y * 1.25f) {
            spanCount ++;
        }
        return spanCount;
    }

    /**
     * Cell type doubles as view type. Cells whose view is neither an IRoomListCellView nor a
     * RoomSetupListener are shown but never bound.
     */
    class LiveListAdapter extends RecyclerView.Adapter {

        protected List<RoomInfo> roomCells;

        public LiveListAdapter(List<RoomInfo> cells) {
            this.roomCells = cells;
            // Pairs with the unregister(this) call in onDestroy.
            App_.getInstance().getBus().register(this);
        }

        public void onDestroy() {
            App_.getInstance().getBus().unregister(this);
        }

        public void setRoomCells(List<RoomInfo> roomCells) {
            this.roomCells = roomCells;
        }

        // 0 marks cell types that span the full row
        public int getSpan(int position) {
            if (roomCells == null) {
                return 0;
            }
            // Any cell type not listed, such as 100, 102 or 200, takes one column. On a
            // three-column grid, three such cells share a row while a type 0 cell sits alone.
            switch (roomCells.get(position).getCellType()) {
                case -1001:
                case 0:
                case 1:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 101:
                case 103:
                case 104:
                case 201:
                    return 0;
                default:
                    return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            // viewType is the room's cell type, as returned by getItemViewType.
            switch (viewType) {
                case -1001:
                    view = RoomListUpcomingTitleCellView_.build(getActivity());
                    break;

                case 0:
                    // A view built with its constructor is not inflated, so onFinishInflate is
                    // called by hand here to run its setup before use.
                    RoomListTitleCellView_ title = new RoomListTitleCellView_(getActivity());
                    title.onFinishInflate();
                    view = title;
                    break;

                case 7:
                    view = RoomListNoticeCellView_.create(getActivity());
                    break;

                case 8:
                    RoomListSlideBannerCellView_ banner = new RoomListSlideBannerCellView_(getActivity());
                    banner.onFinishInflate();
                    view = banner;
                    break;

                // Both cell types share the same on-live view.
                case 100:
                case 102:
                    view = RoomListOnLiveCellView_.build(getActivity());
                    break;

                case 104:
                    view = RoomListUpcomingCellView_.build(getActivity());
                    break;

                case 200:
                    view = RoomListTalkCellView_.create(getActivity());
                    break;

                case 201:
                    RoomListTalkLargeCellView_ talk = new RoomListTalkLargeCellView_(getActivity());
                    talk.onFinishInflate();
                    view = talk;
                    break;

                // Types with no case here, such as 1, 3, 101 or 103, get an empty plain View,
                // which still fills a full row when getSpan marks the type so.
                default:
                    view = new View(getActivity());
                    break;

            }
            return new LiveItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The newer cells take the newer model of the same cell.
            if (roomCells != null && holder.itemView instanceof RoomSetupListener) {
                ((RoomSetupListener) holder.itemView).setup(LegacyOnLiveRoomKt.toCellInfo(roomCells.get(position)));
            }
            // A view that implements both interfaces goes through both setups; the cellView checks
            // below concern only IRoomListCellView.
            if (roomCells == null || ((LiveItemHolder) holder).cellView == null) {
                return;
            }
            BehaviorSubject highlightedRoomId = null;
            // The highlighted room stream comes only from a CategorisedRoomFragment parent; under
            // any other parent, cells get null.
            if (getParentFragment() != null
                    && getParentFragment() instanceof CategorisedRoomFragment) {
                CategorisedRoomFragment parent = (CategorisedRoomFragment) getParentFragment();
                highlightedRoomId = parent.getHighlightedRoomId();
            }

            ((LiveItemHolder) holder).cellView.setup(roomCells.get(position), highlightedRoomId, this);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            // Only IRoomListCellView cells that also implement the detach listener are told; every
            // other view is passed over.
            if (roomCells == null || ((LiveItemHolder) holder).cellView == null) {
                return;
            }
            IRoomListCellView cellView = ((LiveItemHolder) holder).cellView;
            if (cellView instanceof OnViewDetachedFromWindowListener) {
                ((OnViewDetachedFromWindowListener) cellView).onViewDetachedFromWindow();
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Same filter as detach, but for cells that implement the recycle listener.
            if (roomCells == null || ((LiveItemHolder) holder).cellView == null) {
                return;
            }
            IRoomListCellView cellView = ((LiveItemHolder) holder).cellView;
            if (cellView instanceof OnViewRecycledListener) {
                ((OnViewRecycledListener) cellView).onViewRecycled();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return roomCells == null ? 0 : roomCells.get(position).getCellType();
        }

        @Override
        public int getItemCount() {
            return roomCells == null ? 0 : roomCells.size();
        }
    }

    /**
     * Holds the cell view already cast, so bind, detach and recycle need not check its type again;
     * it stays null for views that are not IRoomListCellView.
     */
    class LiveItemHolder extends RecyclerView.ViewHolder {
        public IRoomListCellView cellView;

        public LiveItemHolder(View v) {
            super(v);
            if (v instanceof IRoomListCellView) cellView = (IRoomListCellView) v;
        }
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Cells implement this to hear when their row leaves the window; the adapter forwards the call
     * from onViewDetachedFromWindow.
     */
    public interface OnViewDetachedFromWindowListener {
        void onViewDetachedFromWindow();
    }

    /**
     * Cells implement this to hear when their holder is recycled; the adapter forwards the call
     * from onViewRecycled.
     */
    public interface OnViewRecycledListener {
        void onViewRecycled();
    }

    protected int recyclerViewOriginalPaddingTop = 0;

    protected OnRefreshListener swipeRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner keeps showing until onRefreshRoomCells clears it.
            app.getBus().post(new ReloadDataEvent());
        }
    };

    protected RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The pauseTag call happens only while the list is settling. Every other state,
            // including idle, gets resumeTag, the same call made in onResume.
            if (newState == SCROLL_STATE_SETTLING) {
                Picasso.get().pauseTag(RoomListFragment.this);
            } else {
                Picasso.get().resumeTag(RoomListFragment.this);
            }

        }
    };

    /**
     * Called with a source of fresh data after a reload. A null provider keeps the current list
     * but still stops the spinner. A refreshLayout that is not yet set is skipped.
     */
    public void onRefreshRoomCells(RoomsInfoProvider roomsInfoProvider) {
        if (roomsInfoProvider != null) {
            setRoomCells(roomsInfoProvider.getRoomsInfo(genrePosition));
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Pull to refresh works only while the app bar is fully expanded: an offset of 0 with
            // refreshable true enables it, and any collapse, such as -20, disables it.
            refreshLayout.setEnabled(refreshable && verticalOffset == 0);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the ratio of width to height, so a phone turning from portrait to
        // landscape goes from 2 to 3 columns here.
        layoutManager.setSpanCount(getSpanCount());
    }

}
