/*
 * Concrete room list that binds its own arguments, saved state and views before handing off to
 * RoomListFragment's setup. onCreate makes viewDelegate the current view-change notifier while
 * injectDependencies registers this fragment, reads arguments, creates the payload holder and
 * restores saved state. Once onViewCreated fires, viewDelegate calls onViewChanged, which looks up
 * the recycler and refresh views and runs setupRecyclerView. The nulled view fields and
 * viewDestroyed4 mark the gap between onDestroyView and the next onCreateView. The builder puts
 * values into the argument Bundle; footerSize, genrePosition, roomCategoryId and roomInfoParam are
 * read back by applyArguments.
 */
package app.onlive.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import app.util3.ContextPayloadHolder;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of {@link RoomListFragment} that reads arguments, saved state and views.
 */
public final class SeltaNixListFragment extends RoomListFragment implements HasViews, OnViewChangedListener {

    public View rootView;

    /**
     * Reads the fragment arguments into fields.
     */
    private void applyArguments() {
        // With no arguments every field keeps its initializer; each key is copied only when
        // present, so an absent key keeps the default (roomInfoParam stays 0, for example).
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These two keys are also written by onSaveInstanceState, so restoreState, which runs
            // after this method, overwrites them whenever a saved Bundle exists.
            if (arguments.containsKey("isTargetFragmentParent")) {
                flagged = arguments.getBoolean("isTargetFragmentParent");
            }
            if (arguments.containsKey("parentRequestCode")) {
                mode = arguments.getInt("parentRequestCode");
            }
            if (arguments.containsKey("genrePosition")) {
                genrePosition = arguments.getInt("genrePosition");
            }
            if (arguments.containsKey("roomInfoParam")) {
                roomInfoParam = arguments.getInt("roomInfoParam");
            }
            if (arguments.containsKey("footerSize")) {
                footerSize = arguments.getInt("footerSize");
            }
            if (arguments.containsKey("roomCategoryId")) {
                roomCategoryId = arguments.getInt("roomCategoryId");
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // On a first creation there is no saved Bundle, so the argument values stand.
        if (savedInstanceState == null) {
            return;
        }
        // Absent keys read back as false and 0, which still replace whatever the arguments set.
        flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
        mode = savedInstanceState.getInt("parentRequestCode");
    }

    // Otto finds a subscriber's methods on its own class only: the base's subscription is declared again here.
    @Subscribe
    @Override
    public void onRoomInfoUpdatedEvent(RoomInfoProvider.RoomInfoSelection selection) {
        // The base re-reads the rooms from the host view model or parent provider and redraws the
        // list.
        super.onRoomInfoUpdatedEvent(selection);
    }

    public static SeltaNixListFragmentBuilder builder() {
        return new SeltaNixListFragmentBuilder();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewDelegate; arguments are applied before restoreState so saved values win.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        applyArguments();
        subscription = ContextPayloadHolder.create(getActivity(), this);
        restoreState(savedInstanceState);
    }

    /* -------------------------------- View binding -------------------------------- */

    public final OnViewChangedNotifier viewDelegate = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> injectors = new HashMap<>();

    /**
     * Returns null before onCreateView and after onDestroyView, since rootView is null then.
     */
    @SuppressWarnings({"TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Binds the views once they are available and sets up the list.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        // setupRecyclerView needs both views non-null: it reads the recycler's padding and sets
        // the refresh listener.
        recyclerView = (HomeContentsView) finder.internalFindViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) finder.internalFindViewById(R.id.refresh_layout);
        setupRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so only this fragment's
        // registration lands on viewDelegate.
        OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(viewDelegate);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(scope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base is kept; fragment_seltanix_list is inflated only when the
        // base returns none.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_seltanix_list, container, false);
        }
        // Clearing the flag lets hideRefreshing act on the new view.
        viewDestroyed4 = false;
        return rootView;
    }

    /**
     * Starts true, so hideRefreshing does nothing before the first view exists.
     */
    public volatile boolean viewDestroyed4 = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The destroyed view is no longer referenced; the view fields stay null until the next
        // onViewChanged binds them again.
        rootView = null;
        recyclerView = null;
        refreshLayout = null;
        viewDestroyed4 = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same two keys restoreState reads back.
        outState.putBoolean("isTargetFragmentParent", flagged);
        outState.putInt("parentRequestCode", mode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged through viewDelegate, which binds the views and fills the list.
        viewDelegate.notifyViewChanged(this);
    }

    @Override
    public void hideRefreshing() {
        // A load that finishes after onDestroyView ends here without touching the cleared views.
        if (viewDestroyed4) {
            return;
        }
        super.hideRefreshing();
    }

    /* -------------------------------- Builder -------------------------------- */

    public static class SeltaNixListFragmentBuilder extends FragmentBuilder<SeltaNixListFragmentBuilder, RoomListFragment> {

        /**
         * args is the builder's Bundle from FragmentBuilder; the fragment is returned typed as the
         * base class.
         */
        public RoomListFragment build() {
            SeltaNixListFragment fragment = new SeltaNixListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public SeltaNixListFragmentBuilder setFooterSize(int footerSize) {
            args.putInt("footerSize", footerSize);
            return this;
        }

        public SeltaNixListFragmentBuilder footerMargin(int footerMargin) {
            // The margin becomes the extra bottom padding setupRecyclerView adds to the list.
            return setFooterSize(footerMargin);
        }

        public SeltaNixListFragmentBuilder showHeader(boolean showHeader) {
            args.putBoolean("showHeader", showHeader);
            return this;
        }

        public SeltaNixListFragmentBuilder type(RoomListFragment.Type type) {
            args.putSerializable("type", type);
            return this;
        }

        /**
         * genrePosition and roomCategoryId together let the pager adapter decide whether this page
         * still matches its tab.
         */
        public SeltaNixListFragmentBuilder setGenrePosition(int genrePosition) {
            args.putInt("genrePosition", genrePosition);
            return this;
        }

        public SeltaNixListFragmentBuilder setRoomCategoryId(int roomCategoryId) {
            args.putInt("roomCategoryId", roomCategoryId);
            return this;
        }

        /**
         * roomInfoParam is the index the list passes to its parent's getRoomInfosAt.
         */
        public SeltaNixListFragmentBuilder setRoomInfoParam(int roomInfoParam) {
            args.putInt("roomInfoParam", roomInfoParam);
            return this;
        }
    }
}
