/*
 * Concrete subclass of TweetFragment that supplies its dependencies and arguments before the
 * dialog is built. onCreate runs init_ ahead of the superclass, which creates the user
 * preferences, reads the RoomProfile argument, gets the shared JSON client and restores
 * isTargetFragmentParent. The view-changed notifier is swapped in around init_ and restored
 * afterwards. The fragment registers no view-bound fields, since TweetFragment finds its edit text
 * itself in onCreateDialog. FragmentBuilder_ stores the profile in the arguments bundle under
 * ROOM_PROFILE_ARG, which injectFragmentArguments_ later reads back.
 */
package jp.obtarel.showroom.feature.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.pref.UserPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TweetFragment_
    extends TweetFragment
    implements HasViews
{

    public final static String ROOM_PROFILE_ARG = "roomProfile";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view is held, for example before onCreateView or after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback layout is inflated here, so the root is whatever the superclass returns.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so lookups during teardown do not reach views that are being destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // The preferences are built from the activity's context, so this must run while attached,
        // which onCreate guarantees.
        userPref = new UserPref_(getActivity());
        injectFragmentArguments_();
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // When the argument is missing, roomProfile stays null and onCreateDialog fails on its
            // first use, so callers must go through the builder's roomProfile setter.
            if (args_.containsKey(ROOM_PROFILE_ARG)) {
                roomProfile = ((RoomProfile) args_.getSerializable(ROOM_PROFILE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in init_ before super.onCreate, so the base class sees the saved value.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TweetFragment>
    {


        @Override
        public TweetFragment build() {
            TweetFragment_ fragment_ = new TweetFragment_();
            // Arguments are used instead of fields so the profile survives the fragment being
            // recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ roomProfile(RoomProfile roomProfile) {
            // The profile is stored as Serializable, so RoomProfile must stay serializable for
            // this and for state restore.
            args.putSerializable(ROOM_PROFILE_ARG, roomProfile);
            return this;
        }

    }

}
