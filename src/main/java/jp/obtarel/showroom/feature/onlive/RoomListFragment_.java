/*
 * Creates RoomListFragment from arguments and a layout and drives its setup. onCreate runs init_,
 * which reads any supplied arguments into the fields, fetches the window manager, app and helper,
 * and then restores saved state. onCreateView inflates fragment_room_list unless the parent class
 * supplies a view. onViewCreated then fires the view-changed notifier, whose callback finds the
 * refresh layout and the list and calls afterViews. FragmentBuilder_ collects the same arguments
 * under the key constants and hands them to a new instance.
 */
package jp.obtarel.showroom.feature.onlive;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.value.RoomInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomListFragment_
    extends RoomListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them.
     */
    public static final String FOOTER_SIZE_ARG = "footerSize";
    public static final String REFRESHABLE_ARG = "refreshable";
    public static final String HEADER_SIZE_ARG = "headerSize";
    public static final String GENRE_POSITION_ARG = "genrePosition";
    public static final String TAB_INDEX_ARG = "tabIndex";
    public static final String HAS_TOP_PADDING_ARG = "hasTopPadding";
    public static final String ROOM_CELLS_ARG = "roomCells";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's own notifier while init_ runs, so that the listener
        // registration inside init_ lands on it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so view lookups only
        // work in between.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes precedence; the layout is inflated only when none is
        // given.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflate:
            contentView_ = inflater.inflate(R.layout.fragment_room_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown, so any lookup made afterwards finds nothing.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        // "window" is the system window service name; getSpanCount and afterViews use this manager
        // to read screen size.
        windowManager = (WindowManager) getActivity().getSystemService("window");
        app = App_.getInstance();
        helper = jp.obtarel.showroom.helper.BasicHelper_.getInstance_(getActivity());
        // Runs after argument injection, so a saved roomCells list replaces the one passed in
        // arguments.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, so views are bound and afterViews runs only once the content view
        // exists.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static RoomListFragment_.FragmentBuilder_ builder() {
        return new RoomListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before afterViews, which uses them without null checks.
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.room_list_swipe_refresh));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.room_list_view));
        afterViews();
    }

    /**
     * Only keys present in the bundle are copied, so absent ones keep field defaults:
     * hasTopPadding and refreshable stay true, and headerSize stays 0. A missing bundle changes
     * nothing.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(HEADER_SIZE_ARG)) {
                headerSize = args.getInt(HEADER_SIZE_ARG);
            }
            if (args.containsKey(GENRE_POSITION_ARG)) {
                genrePosition = args.getInt(GENRE_POSITION_ARG);
            }
            if (args.containsKey(TAB_INDEX_ARG)) {
                tabIndex = args.getInt(TAB_INDEX_ARG);
            }
            if (args.containsKey(HAS_TOP_PADDING_ARG)) {
                hasTopPadding = args.getBoolean(HAS_TOP_PADDING_ARG);
            }
            if (args.containsKey(ROOM_CELLS_ARG)) {
                roomCells = ((ArrayList<RoomInfo> ) args.getSerializable(ROOM_CELLS_ARG));
            }
            if (args.containsKey(FOOTER_SIZE_ARG)) {
                footerSize = args.getInt(FOOTER_SIZE_ARG);
            }
            if (args.containsKey(REFRESHABLE_ARG)) {
                refreshable = args.getBoolean(REFRESHABLE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        // Stores the current list, including any set later through setRoomCells, so
        // restoreSavedInstanceState_ can bring it back on recreation.
        outState.putSerializable("roomCells", roomCells);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
            roomCells = ((ArrayList<RoomInfo> ) savedInstanceState.getSerializable("roomCells"));
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RoomListFragment_.FragmentBuilder_, RoomListFragment>
    {


        @Override
        public RoomListFragment build() {
            RoomListFragment_ fragment_ = new RoomListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter adds one argument and returns the builder for chaining; setting the same one
         * twice keeps the last value.
         */
        public RoomListFragment_.FragmentBuilder_ headerSize(int headerSize) {
            args.putInt(HEADER_SIZE_ARG, headerSize);
            return this;
        }

        public RoomListFragment_.FragmentBuilder_ genrePosition(int genrePosition) {
            args.putInt(GENRE_POSITION_ARG, genrePosition);
            return this;
        }

        public RoomListFragment_.FragmentBuilder_ tabIndex(int tabIndex) {
            args.putInt(TAB_INDEX_ARG, tabIndex);
            return this;
        }

        public RoomListFragment_.FragmentBuilder_ hasTopPadding(boolean hasTopPadding) {
            args.putBoolean(HAS_TOP_PADDING_ARG, hasTopPadding);
            return this;
        }

        public RoomListFragment_.FragmentBuilder_ roomCells(ArrayList<RoomInfo> roomCells) {
            args.putSerializable(ROOM_CELLS_ARG, roomCells);
            return this;
        }

        public RoomListFragment_.FragmentBuilder_ footerSize(int footerSize) {
            args.putInt(FOOTER_SIZE_ARG, footerSize);
            return this;
        }

        public RoomListFragment_.FragmentBuilder_ refreshable(boolean refreshable) {
            args.putBoolean(REFRESHABLE_ARG, refreshable);
            return this;
        }

    }

}
