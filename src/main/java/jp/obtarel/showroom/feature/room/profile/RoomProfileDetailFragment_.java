/*
 * Built fragments carry their settings in an arguments Bundle. The nested builder writes layout
 * style, header and footer margins and the profile into it, then returns an instance of this
 * subclass. During onCreate the fragment installs its own view-change notifier, registers itself,
 * copies the Bundle into fields and sets the app instance. onCreateView keeps the root view, and
 * onViewCreated fires the notifier, whose callback looks up every child view before afterViews
 * runs. onDestroyView drops the root, so later lookups return null.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.AspectRatioImageView;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

import app.room.ui.LiveStateChangedEvent;
import com.squareup.otto.Subscribe;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.apmem.tools.layouts.FlowLayout;

/**
 * Subclass that injects the arguments and the app, binds the views of fragment_room_profile_detail,
 * then calls afterViews once the view exists.
 */
public final class RoomProfileDetailFragment_
    extends RoomProfileDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The root view from onCreateView. internalFindViewById searches only inside it, and it is
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Owned by this instance. It holds the listener that init_ registers and is fired in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier and returns the previous one, which is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments and app are already in their fields
        // when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root, every lookup yields null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the superclass is kept. Only when it returns null is
        // fragment_room_profile_detail inflated, unattached, because the fragment manager adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_room_profile_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared before super.onDestroyView, so the destroyed view tree is not held
        // and later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // The listener is registered with whichever notifier is installed at that moment, which
        // onCreate has made this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        app = App_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier calls onViewChanged with this fragment, after the superclass's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * Example: builder().layoutStyle(1).roomProfile(profile).build() gives a fragment whose
     * arguments hold just those two keys; both margins then keep their field defaults.
     */
    public static RoomProfileDetailFragment_.FragmentBuilder_ builder() {
        return new RoomProfileDetailFragment_.FragmentBuilder_();
    }

    // Otto finds @Subscribe methods on the registered class itself, so each is declared again here.
    @Subscribe
    @Override
    public void receiveViewerNumUpdatedEvent(RoomMenuFragment.ViewerNumUpdatedEvent event) {
        // Each handler only delegates, so the behavior itself stays in the superclass.
        super.receiveViewerNumUpdatedEvent(event);
    }

    @Subscribe
    @Override
    public void receiveLiveStateChangedEvent(LiveStateChangedEvent event) {
        super.receiveLiveStateChangedEvent(event);
    }

    @Subscribe
    @Override
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent event) {
        super.receiveLoginChangeEvent(event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the root and cast to the field's type. An id absent from the
        // layout leaves its field null, while a view of another type throws ClassCastException.
        scrollLayout = ((NestedScrollView) hasViews.internalFindViewById(R.id.scrollLayout));
        roomImageView = ((AspectRatioImageView) hasViews.internalFindViewById(R.id.roomImageView));
        profileIconView = ((ImageView) hasViews.internalFindViewById(R.id.profileIconView));
        profileTextView = ((TextView) hasViews.internalFindViewById(R.id.profileTextView));
        roomLevelTextView = ((TextView) hasViews.internalFindViewById(R.id.roomLevelTextView));
        officialLabel = ((TextView) hasViews.internalFindViewById(R.id.officialLabel));
        roomGenreTextView = ((TextView) hasViews.internalFindViewById(R.id.roomGenreTextView));
        live = ((LinearLayout) hasViews.internalFindViewById(R.id.live));
        liveIconView = ((ImageView) hasViews.internalFindViewById(R.id.liveIconView));
        liveTextView = ((TextView) hasViews.internalFindViewById(R.id.liveTextView));
        liveStartTimeTextView = ((TextView) hasViews.internalFindViewById(R.id.liveStartTimeTextView));
        liveViewerNum = ((TextView) hasViews.internalFindViewById(R.id.liveViewerNum));
        talk = ((LinearLayout) hasViews.internalFindViewById(R.id.talk));
        talkIconView = ((ImageView) hasViews.internalFindViewById(R.id.talkIconView));
        talkTextView = ((TextView) hasViews.internalFindViewById(R.id.talkTextView));
        bannerListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bannerListLayout));
        snsListLayout = ((FlowLayout) hasViews.internalFindViewById(R.id.snsListLayout));
        followerIconView = ((ImageView) hasViews.internalFindViewById(R.id.followerIconView));
        followerTextView = ((TextView) hasViews.internalFindViewById(R.id.followerTextView));
        detailIconView = ((ImageView) hasViews.internalFindViewById(R.id.detailIconView));
        detailTextView = ((TextView) hasViews.internalFindViewById(R.id.detailTextView));
        avatar = ((RelativeLayout) hasViews.internalFindViewById(R.id.avatar));
        avatarIconView = ((ImageView) hasViews.internalFindViewById(R.id.avatarIconView));
        avatarTextView = ((TextView) hasViews.internalFindViewById(R.id.avatarTextView));
        avatarListLayout = ((FlowLayout) hasViews.internalFindViewById(R.id.avatarListLayout));
        award = ((RelativeLayout) hasViews.internalFindViewById(R.id.award));
        awardIconView = ((ImageView) hasViews.internalFindViewById(R.id.awardIconView));
        awardListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.awardListLayout));
        recommendComment = ((RelativeLayout) hasViews.internalFindViewById(R.id.recommendComment));
        recommendCommentIconView = ((ImageView) hasViews.internalFindViewById(R.id.recommendCommentIconView));
        recommendCommentListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.recommendCommentListLayout));
        recommendCommentButton = ((Button) hasViews.internalFindViewById(R.id.recommendCommentButton));
        recommendCommentNotice = ((TextView) hasViews.internalFindViewById(R.id.recommendCommentNotice));
        recommendCommentSeeMoreButton = ((Button) hasViews.internalFindViewById(R.id.recommendCommentSeeMoreButton));
        event = ((RelativeLayout) hasViews.internalFindViewById(R.id.event));
        eventIconView = ((ImageView) hasViews.internalFindViewById(R.id.eventIconView));
        eventImage = ((AspectRatioImageView) hasViews.internalFindViewById(R.id.eventImage));
        eventText = ((TextView) hasViews.internalFindViewById(R.id.eventText));
        eventSubText = ((TextView) hasViews.internalFindViewById(R.id.eventSubText));
        headerSpacer = ((Space) hasViews.internalFindViewById(R.id.headerSpacer));
        footerSpacer = ((Space) hasViews.internalFindViewById(R.id.footerSpacer));
        // afterViews runs only once every field above has been assigned, so it can use any of
        // them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments at all, or with a missing key, the matching field keeps its default
        // value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(LAYOUT_STYLE_ARG)) {
                layoutStyle = args_.getInt(LAYOUT_STYLE_ARG);
            }
            if (args_.containsKey(MARGIN_FOR_HEADER_ARG)) {
                marginForHeader = args_.getFloat(MARGIN_FOR_HEADER_ARG);
            }
            if (args_.containsKey(MARGIN_FOR_FOOTER_ARG)) {
                marginForFooter = args_.getFloat(MARGIN_FOR_FOOTER_ARG);
            }
            if (args_.containsKey(ROOM_PROFILE_ARG)) {
                // The stored value is cast to RoomProfile, so a key holding another type throws
                // ClassCastException.
                roomProfile = ((RoomProfile) args_.getSerializable(ROOM_PROFILE_ARG));
            }
        }
    }

    /**
     * These keys are shared by the builder's setters and injectFragmentArguments_, so each
     * setter's value lands in the field of the same name.
     */
    public static final String LAYOUT_STYLE_ARG = "layoutStyle";
    public static final String MARGIN_FOR_HEADER_ARG = "marginForHeader";
    public static final String MARGIN_FOR_FOOTER_ARG = "marginForFooter";
    public static final String ROOM_PROFILE_ARG = "roomProfile";

    /**
     * Fluent builder: each setter writes one key into the inherited args Bundle and returns the
     * builder for chaining.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RoomProfileDetailFragment_.FragmentBuilder_, RoomProfileDetailFragment>
    {

        @Override
        public RoomProfileDetailFragment build() {
            // build always creates this subclass, so argument injection and view binding take part
            // in the lifecycle.
            RoomProfileDetailFragment_ fragment_ = new RoomProfileDetailFragment_();
            // The Bundle becomes the fragment's arguments, which init_ reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RoomProfileDetailFragment_.FragmentBuilder_ layoutStyle(int layoutStyle) {
            args.putInt(LAYOUT_STYLE_ARG, layoutStyle);
            return this;
        }

        public RoomProfileDetailFragment_.FragmentBuilder_ marginForHeader(float marginForHeader) {
            args.putFloat(MARGIN_FOR_HEADER_ARG, marginForHeader);
            return this;
        }

        public RoomProfileDetailFragment_.FragmentBuilder_ marginForFooter(float marginForFooter) {
            args.putFloat(MARGIN_FOR_FOOTER_ARG, marginForFooter);
            return this;
        }

        public RoomProfileDetailFragment_.FragmentBuilder_ roomProfile(RoomProfile roomProfile) {
            // putSerializable takes a Serializable, so RoomProfile must implement it for this call
            // and the matching getSerializable cast.
            args.putSerializable(ROOM_PROFILE_ARG, roomProfile);
            return this;
        }
    }
}
