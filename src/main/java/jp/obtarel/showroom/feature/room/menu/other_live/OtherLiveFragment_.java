/*
 * Concrete OtherLiveFragment that reads roomId from its arguments, injects app and helper,
 * inflates the tab layout and saves or restores the inner-fragment flag across recreation.
 * onCreate registers this object on a private notifier and onViewCreated fires it, so afterViews
 * runs after each view creation. builder returns a builder that writes roomId into a new
 * instance's arguments.
 */
package jp.obtarel.showroom.feature.room.menu.other_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherLiveFragment_ extends OtherLiveFragment implements HasViews, OnViewChangedListener {
    public static final String ROOM_ID_ARG = "roomId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener through a static call, so this instance's notifier is
        // swapped in first and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because the content view is
        // cleared there.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. The layout is inflated only when that is null,
        // with attachToRoot false because the framework attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_room_menu_other_live_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        // Runs after argument injection, so a saved isInnerFragmentInitialized of true survives
        // recreation and afterViews skips adding another RoomListFragment.
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("roomId")) {
                roomId = args_.getInt("roomId");
            }
        }
    }

    @Override
    @Subscribe
    public void onOtherLivesUpdatedEvent(RoomMenuFragment.OtherLivesUpdatedEvent event) {
        super.onOtherLivesUpdatedEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two flags are saved, because roomId comes back from the arguments Bundle.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        outState.putBoolean("isInnerFragmentInitialized", isInnerFragmentInitialized);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
            isInnerFragmentInitialized = savedInstanceState.getBoolean("isInnerFragmentInitialized");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OtherLiveFragment> {

        @Override
        public OtherLiveFragment build() {
            // Builds the concrete subclass so that injection and view binding take place.
            OtherLiveFragment_ fragment_ = new OtherLiveFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ roomId(int roomId) {
            args.putInt("roomId", roomId);
            return this;
        }

    }
}
