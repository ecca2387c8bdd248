/*
 * Fills a room profile screen from a RoomProfile, in one of three layout styles that decide which
 * sections appear and how the header looks. afterViews builds the whole screen once and assumes
 * the view fields, roomProfile, layoutStyle and both margins are already set, since it reads them
 * without null checks. Between onResume and onPause the fragment is registered on the app's Otto
 * bus, so live-state, viewer-count and login events update roomProfile and the views that depend
 * on it. Links from the recommend-comment and event sections go through openURL, which picks a
 * route by the host activity's type.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.MainActivity;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.AspectRatioImageView;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.base.ISupportFragmentController;
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.data.source.remote.net.value.AwardData;
import jp.obtarel.showroom.data.source.remote.net.value.Banner;
import jp.obtarel.showroom.data.source.remote.net.value.IconUrlPair;
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;
import jp.obtarel.showroom.util.DateTimeUtil;
import jp.obtarel.showroom.util.ImageUtil;
import jp.obtarel.showroom.util.Logger;

import org.apmem.tools.layouts.FlowLayout;

import app.room.ui.LiveStateChangedEvent;

public class RoomProfileDetailFragment extends BaseFragment {

    /**
     * Layout styles: NORMAL shows the live and talk rows; the two in-room styles hide them and
     * show the room image instead, and IN_ROOM_USER_PROFILE also drops the avatar, award,
     * recommend-comment and event sections.
     */
    public static final int PROFILE_DETAIL_STYLE_NORMAL = 1;
    public static final int PROFILE_DETAIL_STYLE_IN_ROOM = 2;
    public static final int PROFILE_DETAIL_STYLE_IN_ROOM_USER_PROFILE = 3;

    /**
     * Holds the event bus that onResume registers on and onPause unregisters from.
     */
    protected App app;

    protected NestedScrollView scrollLayout;

    protected AspectRatioImageView roomImageView;

    protected ImageView profileIconView;

    protected TextView profileTextView;

    protected TextView roomLevelTextView;

    protected TextView officialLabel;

    protected TextView roomGenreTextView;

    protected LinearLayout live;

    protected ImageView liveIconView;

    protected TextView liveTextView;

    protected TextView liveStartTimeTextView;

    protected TextView liveViewerNum;

    protected LinearLayout talk;

    protected ImageView talkIconView;

    protected TextView talkTextView;

    protected LinearLayout bannerListLayout;

    protected FlowLayout snsListLayout;

    protected ImageView followerIconView;

    protected TextView followerTextView;

    protected ImageView detailIconView;

    protected TextView detailTextView;

    protected RelativeLayout avatar;

    protected ImageView avatarIconView;

    protected TextView avatarTextView;

    protected FlowLayout avatarListLayout;

    protected RelativeLayout award;

    protected ImageView awardIconView;

    protected LinearLayout awardListLayout;

    protected RelativeLayout recommendComment;

    protected ImageView recommendCommentIconView;

    protected LinearLayout recommendCommentListLayout;

    protected Button recommendCommentButton;

    protected TextView recommendCommentNotice;

    protected Button recommendCommentSeeMoreButton;

    protected RelativeLayout event;

    protected ImageView eventIconView;

    protected AspectRatioImageView eventImage;

    protected TextView eventText;

    protected TextView eventSubText;

    protected Space headerSpacer;

    protected Space footerSpacer;

    /**
     * Defaults to NORMAL; it has to be set before afterViews runs for the in-room branches to take
     * effect.
     */
    int layoutStyle = PROFILE_DETAIL_STYLE_NORMAL;

    /**
     * Height in pixels of the spacer above the content; afterViews casts it to int, so 56.7
     * becomes 56.
     */
    float marginForHeader;

    float marginForFooter;

    /**
     * Shared model: afterViews reads it and the bus handlers write to it, so later reads see
     * live-state changes.
     */
    RoomProfile roomProfile;

    private int scrollY = 0;

    public void afterViews() {

        // Spacers get explicit heights so the content can sit clear of a header and footer drawn
        // over this view.
        headerSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) marginForHeader));

        footerSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) marginForFooter));

        int iconColor = getResources().getColor(R.color.sr_color_engraved_icon);

        if (layoutStyle == PROFILE_DETAIL_STYLE_NORMAL) {
            // On live, the row turns green and shows the start time as a clock time plus the
            // current viewer count.
            if(roomProfile.is_onlive) {
                ImageUtil.setTintToImageView(liveIconView, getResources().getColor(R.color.sr_color_green_dark));
                liveTextView.setTextColor(getResources().getColor(R.color.sr_color_green_dark));
                // Start times are in seconds and are scaled to milliseconds; the L suffix makes
                // the product a long, so a value such as 1,700,000,000 seconds does not overflow
                // int.
                String startedAt = DateTimeUtil.formatTime(roomProfile.current_live_started_at * 1000L);
                liveTextView.setText(String.format(getString(R.string.RoomProfileDetailFragment_live_started_text), startedAt));
                liveViewerNum.setVisibility(View.VISIBLE);
                liveViewerNum.setText(String.valueOf(roomProfile.view_num));
            }
            else {
                ImageUtil.setTintToImageView(liveIconView, iconColor);
                // A positive start time marks a past broadcast and shows its full date and time;
                // zero or less means the room has never gone live.
                if (roomProfile.current_live_started_at > 0) {
                    String startedAt = DateTimeUtil.formatDateTime(roomProfile.current_live_started_at * 1000L);
                    liveTextView.setText(String.format(getString(R.string.RoomProfileDetailFragment_live_previous_text), startedAt));
                }
                else {
                    liveTextView.setText(getString(R.string.RoomProfileDetailFragment_live_not_started_text));
                }
                liveViewerNum.setVisibility(View.GONE);
            }

            // The talk row shows only when talk is opened, green when it is also online; when talk
            // is not opened the whole row is hidden.
            if(roomProfile.is_talk_opened) {
                if (roomProfile.is_talk_online) {
                    ImageUtil.setTintToImageView(talkIconView, getResources().getColor(R.color.sr_color_green_dark));
                    talkTextView.setText(getString(R.string.RoomProfileDetailFragment_talk_opened_text));
                    talkTextView.setTextColor(getResources().getColor(R.color.sr_color_green_dark));
                } else {
                    ImageUtil.setTintToImageView(talkIconView, iconColor);
                    talkTextView.setText(getString(R.string.RoomProfileDetailFragment_talk_closed_text));
                }
            }
            else {
                talk.setVisibility(View.GONE);
            }
        }
        else if (isLayoutStyleInRoom()) {
            live.setVisibility(View.GONE);
            talk.setVisibility(View.GONE);
        }

        if (layoutStyle == PROFILE_DETAIL_STYLE_NORMAL) {
            ImageUtil.setTintToImageView(profileIconView, iconColor);
            roomImageView.setVisibility(View.GONE);
        }
        else if (isLayoutStyleInRoom()) {
            // In-room headers show the room's image in place of the generic profile icon.
            profileIconView.setVisibility(View.GONE);
            Picasso.get().load(roomProfile.image).into(roomImageView);
        }

        // Run here so the start-time view matches the initial state; the live-state handler calls
        // it again later.
        updateLiveStartTime();

        profileTextView.setText(roomProfile.main_name);
        // text style in header is different from profile fragment
        if (isLayoutStyleInRoom()) {
            // Text size comes from a dimension in pixels, so TypedValue.COMPLEX_UNIT_PX keeps it
            // from being scaled a second time.
            profileTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SRDimen_room_profile_user_name));
            // The cast assumes the parent gives the text view margin params; only the top margin
            // is reset to 0 and the other three are kept.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) profileTextView.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, 0, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        }
        roomLevelTextView.setText(String.format(getString(R.string.RoomProfileDetailFragment_room_level_text), roomProfile.room_level));
        officialLabel.setVisibility(roomProfile.is_official ? View.VISIBLE : View.GONE);
        roomGenreTextView.setText(String.format(getString(R.string.RoomProfileDetailFragment_room_genre_name_text), roomProfile.genre_name));

        // A null or empty banner list hides the whole banner container instead of leaving an empty
        // gap.
        if (roomProfile.banner_list != null && roomProfile.banner_list.size() > 0) {
            for (final Banner banner : roomProfile.banner_list) {
                // Inflating with the parent but attachToRoot false gives the item the parent's
                // layout params; addView below attaches it.
                ImageView bannerImageView = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.fragment_room_profile_detail_banner_item, bannerListLayout, false);
                Picasso.get().load(banner.image).into(bannerImageView);
                bannerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each banner opens its URL through any app that handles ACTION_VIEW; when
                        // none exists the exception is logged and the tap does nothing.
                        Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.url));
                        try {
                            startActivity(implicit);
                        } catch (ActivityNotFoundException e) {
                            Logger.errorf(e);
                        }
                    }
                });
                bannerListLayout.addView(bannerImageView);
            }
        }
        else {
            bannerListLayout.setVisibility(View.GONE);
        }

        // SNS icons follow the same rule as banners: each gets an inflated image and a view
        // intent, and an empty list hides the layout.
        if (roomProfile.sns_list != null && roomProfile.sns_list.size() > 0) {
            for (final IconUrlPair iconUrlPair : roomProfile.sns_list) {
                ImageView snsImageView = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.fragment_room_profile_detail_sns_item, snsListLayout, false);
                Picasso.get().load(iconUrlPair.icon).into(snsImageView);
                snsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse(iconUrlPair.url));
                        try {
                            startActivity(implicit);
                        } catch (ActivityNotFoundException e) {
                            Logger.errorf(e);
                        }
                    }
                });
                snsListLayout.addView(snsImageView);
            }
        }
        else {
            snsListLayout.setVisibility(View.GONE);
        }

        ImageUtil.setTintToImageView(followerIconView, iconColor);
        followerTextView.setText(String.format(getString(R.string.RoomProfileDetailFragment_follower_text), roomProfile.follower_num));

        ImageUtil.setTintToImageView(detailIconView, iconColor);
        detailTextView.setText(roomProfile.description);

        // The avatar section needs a non-null avatar with a non-empty list and a style other than
        // IN_ROOM_USER_PROFILE; failing any of these hides it.
        if (layoutStyle != PROFILE_DETAIL_STYLE_IN_ROOM_USER_PROFILE &&
            roomProfile.avatar != null && roomProfile.avatar.list != null && roomProfile.avatar.list.size() > 0) {
            ImageUtil.setTintToImageView(avatarIconView, iconColor);
            avatarTextView.setText(roomProfile.avatar.description);
            for (final String avatarUrl : roomProfile.avatar.list) {
                ImageView avatarImageView = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.fragment_room_profile_detail_avatar_item, snsListLayout, false);
                Picasso.get().load(avatarUrl).into(avatarImageView);
                avatarListLayout.addView(avatarImageView);
            }
        }
        else {
            avatar.setVisibility(View.GONE);
        }

        // Each award is rendered by its own item view built for the activity and appended in list
        // order.
        if (layoutStyle != PROFILE_DETAIL_STYLE_IN_ROOM_USER_PROFILE &&
            roomProfile.award_list != null && roomProfile.award_list.size() > 0) {
            ImageUtil.setTintToImageView(awardIconView, iconColor);
            for (AwardData awardData : roomProfile.award_list) {
                RoomProfileDetailAwardItemView awardItemView = RoomProfileDetailAwardItemView_.create(getActivity());
                awardItemView.setAwardData(awardData);
                awardListLayout.addView(awardItemView);
            }
        }
        else {
            award.setVisibility(View.GONE);
        }

        // A positive open status turns the section on even with no comments; then the list is
        // hidden and the notice shown.
        if (layoutStyle != PROFILE_DETAIL_STYLE_IN_ROOM_USER_PROFILE &&
            roomProfile.recommend_comment_open_status > 0) {
            ImageUtil.setTintToImageView(recommendCommentIconView, iconColor);
            if (roomProfile.recommend_comment_list != null && roomProfile.recommend_comment_list.size() > 0) {
                for (RecommendComment comment : roomProfile.recommend_comment_list) {
                    RoomProfileDetailRecommendCommentItemView itemView = RoomProfileDetailRecommendCommentItemView_.create(getActivity());
                    itemView.setRecommendComment(comment);
                    recommendCommentListLayout.addView(itemView);
                }
                recommendCommentNotice.setVisibility(View.GONE);
            }
            else {
                recommendCommentListLayout.setVisibility(View.GONE);
                recommendCommentNotice.setVisibility(View.VISIBLE);
            }

            // INVISIBLE keeps the button's space in the layout; it is hidden for guests and for
            // the owner's own room, and updateViewsForLoginStatus can show it again after login.
            if(!UserHelper_.getInstance_(getActivity()).isUserLoggedIn() || UserHelper_.getInstance_(getActivity()).isOwnRoom(roomProfile.room_id))
                recommendCommentButton.setVisibility(View.INVISIBLE);

            // The listener is attached even while the button is invisible, so it works once a
            // login makes it visible.
            recommendCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openURL(roomProfile.recommend_comment_post_url);
                }
            });
            // The see-more button gets a listener only when the server reports more comments;
            // otherwise it is removed from the layout.
            if (roomProfile.has_more_recommend_comment) {
                recommendCommentSeeMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openURL(roomProfile.recommend_comments_url);
                    }
                });
            }
            else {
                recommendCommentSeeMoreButton.setVisibility(View.GONE);
            }
        }
        else {
            recommendComment.setVisibility(View.GONE);
        }

        if (layoutStyle != PROFILE_DETAIL_STYLE_IN_ROOM_USER_PROFILE &&
            roomProfile.event != null) {
            ImageUtil.setTintToImageView(eventIconView, iconColor);
            Picasso.get().load(roomProfile.event.image).into(eventImage);
            // The event period shows as start and end dates joined by " - ", both converted from
            // seconds to milliseconds.
            eventText.setText(DateTimeUtil.formatDate(roomProfile.event.started_at * 1000L) + " - " +
                              DateTimeUtil.formatDate(roomProfile.event.ended_at * 1000L));
            if(roomProfile.event.label != null) {
                eventSubText.setText(roomProfile.event.label.text);
                // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything else.
                eventSubText.setBackgroundColor(Color.parseColor(roomProfile.event.label.color));
            }
            else {
                eventSubText.setVisibility(View.GONE);
            }
            // The whole event block is clickable and opens the event URL through openURL.
            event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openURL(roomProfile.event.url);
                }
            });
        }
        else {
            event.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the start-time view only for an in-room style while the room is on live; every other
     * case hides it, so calling it after any state change keeps it consistent.
     */
    protected void updateLiveStartTime() {

        if (isLayoutStyleInRoom() && roomProfile.is_onlive) {
            String startedAt = DateTimeUtil.formatTime(roomProfile.current_live_started_at * 1000L);
            liveStartTimeTextView.setText(String.format(getString(R.string.RoomProfileDetailFragment_live_started_text), startedAt));
            liveStartTimeTextView.setVisibility(View.VISIBLE);
        }
        else {
            liveStartTimeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Login visibility is refreshed first, covering a login that happened while paused; only after
     * registering does the fragment receive bus events.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateViewsForLoginStatus();

        this.app.getBus().register(this);
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops handlers from touching the views while the
        // fragment is not in the foreground.
        this.app.getBus().unregister(this);

        super.onPause();
    }

    /**
     * Jumps the scroll view straight back to the top without animation.
     */
    public void scrollTop() {
        scrollLayout.scrollTo(0, 0);
    }

    /**
     * Only the model changes; liveViewerNum keeps its old text until the views are rebuilt.
     */
    @Subscribe
    public void receiveViewerNumUpdatedEvent(RoomMenuFragment.ViewerNumUpdatedEvent event) {

        // Update information ONLY.
        roomProfile.view_num = event.getViewerNum();
    }

    /**
     * Copies live state and start time from the event; going offline also resets the viewer count
     * to 0. Only the start-time view is refreshed, not the NORMAL-style live row.
     */
    @Subscribe
    public void receiveLiveStateChangedEvent(LiveStateChangedEvent event) {

        roomProfile.is_onlive = event.isOnLive();
        roomProfile.current_live_started_at = event.getStartedAt();
        if (!event.isOnLive())
            roomProfile.view_num = 0;

        updateLiveStartTime();
    }

    @Subscribe
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent event) {
        updateViewsForLoginStatus();
    }

    /**
     * Repeats afterViews' condition for the recommend-comment button but can also make it visible;
     * the null check covers calls that arrive before the views exist.
     */
    public void updateViewsForLoginStatus() {
        if (recommendCommentButton != null && layoutStyle != PROFILE_DETAIL_STYLE_IN_ROOM_USER_PROFILE &&
            roomProfile.recommend_comment_open_status > 0) {
            if (!UserHelper_.getInstance_(getActivity()).isUserLoggedIn() || UserHelper_.getInstance_(getActivity()).isOwnRoom(roomProfile.room_id)) {
                recommendCommentButton.setVisibility(View.INVISIBLE);
            }
            else {
                recommendCommentButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for both in-room styles, which share the header layout and hide the live and talk rows.
     */
    private boolean isLayoutStyleInRoom() {
        return (layoutStyle == PROFILE_DETAIL_STYLE_IN_ROOM ||
                layoutStyle == PROFILE_DETAIL_STYLE_IN_ROOM_USER_PROFILE);
    }

    /**
     * MainActivity, the room's host, takes precedence. If the activity is neither type, the URL is not opened.
     */
    final void openURL(String url) {
        // getActivity returns null once detached, and then neither instanceof check passes, so the
        // URL is not opened.
        if(getActivity() instanceof MainActivity) {
            // MainActivity opens the link as it opens DispatchHelper's showroom:/// links.
            startActivity(new Intent(getActivity(), MainActivity.class).setData(Uri.parse(url)));
        }
        else if(getActivity() instanceof ISupportFragmentController) {
            // Inside other hosts the URL opens in an in-app web view passed as the "pageUrl"
            // argument and added under the "Profile_WebView" tag.
            ISupportFragmentController showFragmentInterface = (ISupportFragmentController) getActivity();
            SRWebViewFragment srWebViewFragment = new SRWebViewFragment();
            Bundle args = new Bundle();
            args.putString("pageUrl", url);
            srWebViewFragment.setArguments(args);
            showFragmentInterface.addSupportFragment(srWebViewFragment, "Profile_WebView");
        }
    }
}
