package jp.obtarel.showroom.feature.room;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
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

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;
import org.apmem.tools.layouts.FlowLayout;

/**
 * Subclass of UserProfileFragment that fills argument fields, app, jsonNetworkClient and saved
 * state before the superclass onCreate runs, and binds views once the view hierarchy exists.
 */
public final class UserProfileFragment_
    extends UserProfileFragment
    implements a_2, b_2
{

    private final c onViewChangedNotifier_ = new c();
    private View contentView_;
    public final static String USER_PROFILE_ARG = "userProfile";
    public final static String ROOM_ID_ARG = "roomId";
    public final static String USER_ID_ARG = "userId";
    public final static String FORCE_SHOW_USER_PROFILE_ARG = "forceShowUserProfile";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is put back after super.onCreate; keep this pair balanced around
        // init_ and the superclass call.
        c previousNotifier = c.a(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the superclass already sees injected arguments, app,
        // jsonNetworkClient and the restored isTargetFragmentParent.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime yield null rather than stale views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; user_profile_layout is inflated only when it
        // returns null. Passing false leaves attaching to the fragment framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.user_profile_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so findViewById stops reaching into the destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        c.a(((b_2) this));
        injectFragmentArguments_();
        app = App_.getInstance();
        // Uses getActivity(), so the fragment must already be attached when onCreate runs.
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only after the superclass's own onViewCreated has finished.
        onViewChangedNotifier_.a(((a_2) this));
    }

    public static UserProfileFragment_$FragmentBuilder_
        builder()
    {
        return new UserProfileFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        // Any lookup may be null if the layout lacks that id; only close is null-checked here.
        // afterViews runs after every field below is assigned.
        loadingIndicator = ((ProgressBar) hasViews.findViewById(R.id.loading_indicator));
        snsIconView = ((ImageView) hasViews.findViewById(R.id.snsIconView));
        detailTextView = ((TextView) hasViews.findViewById(R.id.detailTextView));
        nickname = ((RelativeLayout) hasViews.findViewById(R.id.nickname));
        roomLiveButton = ((AppCompatImageButton) hasViews.findViewById(R.id.roomLiveButton));
        snsListLayout = ((FlowLayout) hasViews.findViewById(R.id.snsList));
        userImage = ((ImageView) hasViews.findViewById(R.id.userImage));
        avatarImage = ((ImageView) hasViews.findViewById(R.id.avatarImage));
        close = ((ImageView) hasViews.findViewById(R.id.close));
        nicknameIconView = ((ImageView) hasViews.findViewById(R.id.nicknameIconView));
        detail = ((RelativeLayout) hasViews.findViewById(R.id.detail));
        sns = ((RelativeLayout) hasViews.findViewById(R.id.sns));
        userProfileLayout = ((ScrollView) hasViews.findViewById(R.id.user_profile));
        roomProfileContainer = ((FrameLayout) hasViews.findViewById(R.id.room_profile_container));
        imagesLayout = ((LinearLayout) hasViews.findViewById(R.id.images));
        roomFollowButton = ((AppCompatImageButton) hasViews.findViewById(R.id.roomFollowButton));
        detailIconView = ((ImageView) hasViews.findViewById(R.id.detailIconView));
        nicknameTextView = ((TextView) hasViews.findViewById(R.id.nicknameTextView));
        roomProfileLayout = ((LinearLayout) hasViews.findViewById(R.id.room_profile));
        if (close!= null) {
            close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeClicked();
                }

            });
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves that field at its current value, so defaults from the superclass
        // survive when the builder omits it.
        if (args!= null) {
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
        // Only isTargetFragmentParent is saved here; the other fields are read again from the
        // arguments on recreation.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

}
