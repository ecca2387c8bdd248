/*
 * Adds lifecycle wiring to UserProfileFragment. onCreate copies the Bundle arguments and the
 * restored flag into fields and fetches the app and network client singletons. onCreateView keeps
 * the root view, and onViewCreated resolves each view field from that root, wires the close click
 * and calls afterViews. The static keys are the ones the builder writes, so both sides agree on
 * names. The notifier swapped in during onCreate is the one that later delivers onViewChanged to
 * this fragment.
 */
package jp.obtarel.showroom.feature.room;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.value.UserProfile;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.apmem.tools.layouts.FlowLayout;

public final class UserProfileFragment_
    extends UserProfileFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy. It is null before onCreateView and after onDestroyView,
     * so lookups made then return null.
     */
    private View contentView_;
    public final static String USER_PROFILE_ARG = "userProfile";
    public final static String ROOM_ID_ARG = "roomId";
    public final static String USER_ID_ARG = "userId";
    public final static String FORCE_SHOW_USER_PROFILE_ARG = "forceShowUserProfile";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ goes to whichever notifier is current, so this one
        // is installed first and the previous one is put back once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before the superclass onCreate, so arguments, restored state and singletons
        // are already in the fields when that code executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Callers get null instead of an exception when no view exists or the id is absent.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; the layout is inflated only when the
        // superclass returns null, with attachToRoot false because the fragment manager adds the
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.user_profile_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The reference is cleared before the superclass tears down, so later lookups return null
        // and the old hierarchy is not kept alive through this field.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectFragmentArguments_();
        app = App_.getInstance();
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the new view; contentView_ is already set by
        // onCreateView at this point, so the lookups in onViewChanged find real views.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static UserProfileFragment_$FragmentBuilder_
        builder()
    {
        return new UserProfileFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each call reassigns every view field from the current root. An id missing from the
        // layout leaves its field null.
        loadingIndicator = ((ProgressBar) hasViews.internalFindViewById(R.id.loading_indicator));
        snsIconView = ((ImageView) hasViews.internalFindViewById(R.id.snsIconView));
        detailTextView = ((TextView) hasViews.internalFindViewById(R.id.detailTextView));
        nickname = ((RelativeLayout) hasViews.internalFindViewById(R.id.nickname));
        roomLiveButton = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.roomLiveButton));
        snsListLayout = ((FlowLayout) hasViews.internalFindViewById(R.id.snsList));
        userImage = ((ImageView) hasViews.internalFindViewById(R.id.userImage));
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.avatarImage));
        close = ((ImageView) hasViews.internalFindViewById(R.id.close));
        nicknameIconView = ((ImageView) hasViews.internalFindViewById(R.id.nicknameIconView));
        detail = ((RelativeLayout) hasViews.internalFindViewById(R.id.detail));
        sns = ((RelativeLayout) hasViews.internalFindViewById(R.id.sns));
        userProfileLayout = ((ScrollView) hasViews.internalFindViewById(R.id.user_profile));
        roomProfileContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.room_profile_container));
        imagesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.images));
        roomFollowButton = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.roomFollowButton));
        detailIconView = ((ImageView) hasViews.internalFindViewById(R.id.detailIconView));
        nicknameTextView = ((TextView) hasViews.internalFindViewById(R.id.nicknameTextView));
        roomProfileLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.room_profile));
        // close can be null when the layout lacks that id, and then no handler is attached.
        if (close!= null) {
            close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeClicked();
                }

            });
        }
        // Runs last, once every view field and the close listener are in place.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Arguments are null when the fragment was created without the builder; all fields then
        // keep their defaults.
        if (args!= null) {
            // Each key is checked first so that an unset value does not overwrite the field; for
            // example, getInt on a missing roomId would return 0.
            if (args.containsKey(USER_PROFILE_ARG)) {
                userProfile = ((UserProfile) args.getSerializable(USER_PROFILE_ARG));
            }
            if (args.containsKey(ROOM_ID_ARG)) {
                roomId = args.getInt(ROOM_ID_ARG);
            }
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getInt(USER_ID_ARG);
            }
            if (args.containsKey(FORCE_SHOW_USER_PROFILE_ARG)) {
                forceShowUserProfile = args.getBoolean(FORCE_SHOW_USER_PROFILE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under a literal key that restoreSavedInstanceState_ reads back.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The Bundle is null on first creation, so the field keeps its default.
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

}
