/*
 * Binds TimelineFragment to its arguments, saved state and layout. onCreate runs init_ with this
 * fragment's notifier made current; init_ registers the fragment as listener, copies roomId from
 * the arguments, sets app and helper and restores isTargetFragmentParent. onCreateView inflates
 * the layout when the superclass supplies none. onViewCreated fires the notifier, so onViewChanged
 * binds the tabs, sets their click handlers and then calls afterViews. builder() creates instances
 * with the room id put into the arguments Bundle.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.RoomMenuInnerTabItemView;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineFragment_ extends TimelineFragment implements HasViews, OnViewChangedListener {
    public static final String ROOM_ID_ARG = "roomId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(final Bundle bundle) {
        // init_ must run while this fragment's notifier is current so the listener registration
        // attaches to it; the previous notifier is restored after super.onCreate.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Before onCreateView and after onDestroyView there is no content view, so lookups return
        // null; onViewChanged checks each tab for null before attaching a listener.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The superclass gets the first chance to supply a view; only when it returns null is the
        // fragment's own layout inflated, without attaching it to the container.
        if (contentView_ == null) {
            return contentView_ = layoutInflater.inflate(2130903138, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that lookups stop reaching a destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(final Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Arguments are read here, in onCreate, so roomId is set before onViewCreated leads to
        // afterViews building the timelines with it.
        injectFragmentArguments_();
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(bundle);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        tabGift = (RoomMenuInnerTabItemView) hasViews.internalFindViewById(R.id.tab_gift);
        timeLineContent = (FrameLayout) hasViews.internalFindViewById(R.id.timeline_content);
        tabAll = (RoomMenuInnerTabItemView) hasViews.internalFindViewById(R.id.tab_all);
        tabComment = (RoomMenuInnerTabItemView) hasViews.internalFindViewById(R.id.tab_comment);

        if (tabGift != null) {
            tabGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    tabGift();
                }
            });
        }
        if (tabAll != null) {
            tabAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    tabAll();
                }
            });
        }
        if (tabComment != null) {
            tabComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    tabComment();
                }
            });
        }

        // Called last, after the tab fields are assigned, since afterViews adds views to
        // timeLineContent and changeView marks the tabs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        final Bundle args = getArguments();
        // Without a "roomId" argument the field keeps its default value of 0.
        if (args != null && args.containsKey("roomId")) {
            roomId = args.getInt("roomId");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(final Bundle savedInstanceState) {
        // On first creation the Bundle is null and isTargetFragmentParent keeps its current value.
        if (savedInstanceState != null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    /**
     * Collects arguments in the builder's Bundle; build attaches them to a new TimelineFragment_
     * so injectFragmentArguments_ can read them in onCreate. For example,
     * builder().roomId(5).build() gives a fragment whose roomId is 5 after onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TimelineFragment> {
        @Override
        public TimelineFragment build() {
            final TimelineFragment_ fragment_ = new TimelineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ roomId(final int roomId) {
            args.putInt("roomId", roomId);
            return this;
        }
    }
}
