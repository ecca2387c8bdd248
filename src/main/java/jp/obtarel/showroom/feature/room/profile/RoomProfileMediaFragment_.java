/*
 * Wires up RoomProfileMediaFragment through the AndroidAnnotations runtime. onCreate injects the
 * arguments, the window manager and the app-wide singletons. onCreateView inflates the layout, and
 * onViewCreated fires onViewChanged, which binds the three views and then calls afterViews.
 * FragmentBuilder_ packs marginForHeader and roomProfile into the arguments bundle that
 * injectFragmentArguments_ reads back. Only the isTargetFragmentParent flag is written to and
 * restored from saved state.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.DispatchHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.value.RoomProfile;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomProfileMediaFragment_
    extends RoomProfileMediaFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in around init_ so the listener registered there
        // goes to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups at those times
        // yield null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_room_profile_media layout is inflated only when the superclass supplies no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_room_profile_media, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes internalFindViewById return null until a new view is
        // created.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Arguments are injected first in init_, so marginForHeader and roomProfile are in place
        // well before afterViews runs.
        injectFragmentArguments_();
        this.windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        dispatchHelper = DispatchHelper_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so views are bound and afterViews runs once for each newly created
        // view.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static RoomProfileMediaFragment_.FragmentBuilder_ builder() {
        return new RoomProfileMediaFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noticeTextView = ((TextView) hasViews.internalFindViewById(R.id.noticeTextView));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        mediaTypeGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.mediaTypeGroup));
        // afterViews is called only after all three views are assigned, because it uses each of
        // them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field at its default: 0 for marginForHeader and null for
            // roomProfile.
            if (args_.containsKey(MARGIN_FOR_HEADER_ARG)) {
                marginForHeader = args_.getFloat(MARGIN_FOR_HEADER_ARG);
            }
            if (args_.containsKey(ROOM_PROFILE_ARG)) {
                roomProfile = ((RoomProfile) args_.getSerializable(ROOM_PROFILE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle, as on first creation, leaves the flag unchanged.
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_.
     */
    public static final String MARGIN_FOR_HEADER_ARG = "marginForHeader";
    public static final String ROOM_PROFILE_ARG = "roomProfile";

    public static class FragmentBuilder_
        extends FragmentBuilder<RoomProfileMediaFragment_.FragmentBuilder_, RoomProfileMediaFragment>
    {

        @Override
        public RoomProfileMediaFragment build() {
            // Builds this subclass so that the injection above runs; callers receive it typed as
            // the base fragment.
            RoomProfileMediaFragment_ fragment_ = new RoomProfileMediaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RoomProfileMediaFragment_.FragmentBuilder_ marginForHeader(float marginForHeader) {
            args.putFloat(MARGIN_FOR_HEADER_ARG, marginForHeader);
            return this;
        }

        public RoomProfileMediaFragment_.FragmentBuilder_ roomProfile(RoomProfile roomProfile) {
            // roomProfile is stored as a Serializable and read back with getSerializable.
            args.putSerializable(ROOM_PROFILE_ARG, roomProfile);
            return this;
        }

    }

}
