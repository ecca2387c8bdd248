/*
 * Drives the viewer-side room footer. It holds references to the footer's child views, switches
 * between the on-live, off-live, closed and denied panels with slide animations, and forwards
 * clicks on the avatar, the comment field and the recommended-comment list to a FooterListener. In
 * the subclasses shown, onViewChanged assigns the view fields and then calls init(), so init() and
 * every method that touches a view field depend on that binding. Gift calls pass straight through
 * to the GiftButton. The class itself animates the thrown-gift projectile, the avatar jump and the
 * gift button's horizontal slide, and keeps the running animators in fields so that
 * cancelAnimations() can reach them.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AndroidUtils;
import app.util3.DeviceUtils;
import app.util3.UserHelper;

import app.di2.AppHolder;
import app.net.ServerConfig;
import analytics.AppLogger;
import app.room.ui.EdgeSpacingItemDecoration;
import app.room.ui.ProjectileMotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Gift;
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser;
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment;
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComments;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;
import jp.obtarel.showroom.feature.room.menu.button.RoomFooterButtonView;
import jp.obtarel.showroom.feature.room.menu.footer.RoomFooterDeniedView;
import jp.obtarel.showroom.navigation.Destination;
import jp.obtarel.showroom.navigation.WebNavigationKt;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class ViewerFooterViewBase extends RoomFooterView {
    /**
     * Read by init() to decide whether the primary and secondary footer buttons start out GONE.
     */
    public boolean hideButtons;
    /**
     * Pixel offset used both as the vertical slide distance of the footer panels and as the
     * horizontal slide distance of the gift button. It stays 0 until init() reads the
     * room_footer_animation_distance dimension.
     */
    public int footerDistance;
    
    /**
     * Holds the last slide animator started for each footer panel, so a new slide on the same
     * panel can cancel the old one first. Entries are replaced but never removed.
     */
    public final HashMap<View, ObjectAnimator> animatorMap = new HashMap<>();
    /**
     * The gift button's current horizontal slide. slideGiftButton cancels and replaces it.
     */
    public Animator translationAnimator;
    /**
     * The jump set loaded from R.animator.avatar_jump. It is kept so that a running jump is not
     * restarted and can be cancelled.
     */
    public AnimatorSet avatarJumpAnimator;

    public FrameLayout avatarLayout;

    public RoomImageView avatarImage;

    public AppCompatImageView badgeImage;

    public RelativeLayout giftLayout;

    public TextView user_name_text;

    public TextView user_level_text;

    public TextView user_gold_text;

    public TextView comment_input;

    public FrameLayout onLiveFooter;

    public FrameLayout offLiveFooter;

    public FrameLayout deniedFooterRoot;

    public RoomFooterDeniedView deniedFooter;

    public FrameLayout closedFooter;

    public TextView next_live;

    public GiftButton gift_button;

    public TextView tokusyo_text;

    public TextView tokusyo_desc_text;

    public RecyclerView recommend_comment_recycler;

    /**
     * The panel currently shown. It is null until the first show*Footer call, so switchFooter has
     * nothing to slide out the first time.
     */
    public FrameLayout currentFooter;

    public FooterListener listener;

    /**
     * Backs the recommended-comment RecyclerView. setRecommendedLiveComments replaces its items
     * and clearRecommendedComments empties it.
     */
    public final com.xwray.groupie.GroupAdapter commentAdapter = new com.xwray.groupie.GroupAdapter<>();
    /**
     * Set by setCurrentUser. setGold and setLevel dereference it, so setCurrentUser must have run
     * before either is called.
     */
    public LiveCurrentUser currentUser;
    public LiveInfo liveInfo;
    /**
     * Holds projectile animators from throwAvatarGift until their end callback removes them.
     * cancelAnimations only empties the list.
     */
    public final List<Animator> pendingAnimators = Collections.synchronizedList(new ArrayList<>());

    public UserHelper appConfig = AppHolder.getApp().userHelper;

    /**
     * Primary footer buttons that setButtonsHidden and clearSelection iterate over. The list stays
     * empty unless something adds to it.
     */
    public List<RoomFooterButtonView> buttons = new ArrayList<>();
    public List<RoomFooterButtonView> secondaryButtons = new ArrayList<>();

    /**
     * The values accepted by setFooterState. Each maps to one show*Footer call, and both NotTarget
     * values show the denied panel with a different beginner flag.
     */
    public enum FooterState {
        Close,
        OnLive,
        OffLive,
        BeginnerNotTarget,
        DiscoveryNotTarget;
    }

    /**
     * Receives user actions from the footer. The same object is handed to the GiftButton as its
     * gift callback.
     */
    public interface FooterListener extends GiftButton.GiftCallback {
        void onCommentInputClick();
        void onRecommendedCommentClick(RecommendedLiveComment comment);
        void onAvatarClick();
        void onRecommendCloseClick();
    }

    /**
     * Constructor used for layout inflation. listener stays null until setListeners is called,
     * which is why most click handlers check it for null.
     */
    public ViewerFooterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires an Activity context because the tokusyo link casts getContext() to Activity to open
     * a web dialog. Any other context fails here with an AssertionError rather than later, at
     * click time.
     */
    public ViewerFooterViewBase(Context context, FooterListener listener, RoomFooterView.ButtonPressedListener btnListener, boolean hideButtons) {
        super(context, btnListener);
        if (!(context instanceof Activity)) {
            throw new AssertionError("This class require Activity as Context to show Dialog");
        }
        this.hideButtons = hideButtons;
        this.listener = listener;

    }

    /**
     * Must run after the view fields are bound, because it dereferences gift_button,
     * recommend_comment_recycler and both tokusyo text views. It also fixes footerDistance, which
     * every slide animation reads.
     */
    public void init() {
        setButtonsHidden(this.hideButtons);
        this.footerDistance = getResources().getDimensionPixelSize(R.dimen.room_footer_animation_distance);
        this.gift_button.setCallback(this.listener);
        this.recommend_comment_recycler.setAdapter(commentAdapter);
        this.recommend_comment_recycler.addItemDecoration(new EdgeSpacingItemDecoration());

        // When the smallest screen width is under 400 dp, both tokusyo texts are set to size 6 in
        // setTextSize's default sp unit.
        if (getContext().getResources().getConfiguration().smallestScreenWidthDp < 400) {
            this.tokusyo_text.setTextSize(6);
            this.tokusyo_desc_text.setTextSize(6);
        }

        // OR-ing the underline flag into the existing paint flags keeps any flags that are already
        // set.
        this.tokusyo_text.setPaintFlags(this.tokusyo_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tokusyo_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the full URL from the server configuration and opens it in a web dialog
                // on the host Activity.
                String url = ServerConfig.buildUrl("/s/tokusho");
                WebNavigationKt.openWebDialog((Activity) getContext(), url, new Destination.Web.DialogArgs(false, false));
            }
        });
    }

    /**
     * Null or empty input leaves the current list and its visibility untouched. Otherwise the list
     * is rebuilt with a close item first, then one item per recommendation in order, so three
     * recommendations give four items. The list is then scrolled back to the start and shown.
     */
    public void setRecommendedLiveComments(RecommendedLiveComments comments) {
        if (comments == null || comments.getRecommends().size() == 0) {
            return;
        }

        this.recommend_comment_recycler.scrollToPosition(0);

        List commentItems = new ArrayList<>();
        commentItems.add(new RecommendedLiveCommentCloseItem(this::onRecommendCloseClicked));
        for (int i = 0; i < comments.getRecommends().size(); i++) {
            commentItems.add(new RecommendedLiveCommentItem(comments.getRecommends().get(i), this::onRecommendedCommentClicked));
        }
        // Hands the adapter the complete new item list, replacing the previous contents.
        this.commentAdapter.update(commentItems);

        this.recommend_comment_recycler.setVisibility(View.VISIBLE);
    }

    /**
     * Notifies the listener, if one is set, and then hides the list. The items stay in the
     * adapter.
     */
    public final void onRecommendCloseClicked() {
        if (this.listener != null) {
            this.listener.onRecommendCloseClick();
        }
        hideRecommendedComments();
    }

    public final void onRecommendedCommentClicked(RecommendedLiveComment comment) {
        if (this.listener != null) {
            this.listener.onRecommendedCommentClick(comment);
        }
    }

    /**
     * Click handler for the avatar layout. The binding subclasses attach it to user_avatar.
     */
    public void user_avatar() {
        if (this.listener != null) {
            this.listener.onAvatarClick();
        }
    }

    /**
     * Click handler for the comment field. Unlike the other handlers it does not check listener
     * for null, so a listener must be set before the field can be clicked.
     */
    public void comment_input() {
        this.listener.onCommentInputClick();
    }

    public void clearAllSelections() {
        clearSelection();
        clearSecondarySelection();
    }

    /**
     * Applies to both button lists. Hidden buttons use GONE, so they take no layout space.
     */
    public void setButtonsHidden(boolean hide) {
        for (RoomFooterButtonView button : this.buttons) {
            button.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        List<RoomFooterButtonView> secondary = this.secondaryButtons;
        for (RoomFooterButtonView button : secondary) {
            button.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each show call does nothing when its panel is null or already current, so setting the same
     * state twice causes no second animation.
     */
    public void setFooterState(FooterState state) {
        switch (state) {
            case OnLive:
                showOnLiveFooter();
                break;
            case OffLive:
                showOffLiveFooter();
                break;
            case Close:
                showClosedFooter();
                break;
            case DiscoveryNotTarget:
                showDeniedFooter(false);
                break;
            case BeginnerNotTarget:
                showDeniedFooter(true);
                break;
        }
    }

    /**
     * Replaces both listeners after construction. If gift_button is not bound yet it is skipped
     * here, and init() passes the listener on later.
     */
    public void setListeners(FooterListener listener, RoomFooterView.ButtonPressedListener btnListener) {
        this.listener = listener;
        setButtonPressedListener(btnListener);
        if (this.gift_button != null) {
            this.gift_button.setCallback(listener);
        }
    }

    /**
     * Creates a fresh image view for each throw, so several throws can be in flight at once. The
     * base size is 20 converted by scaleToPixels with the screen density, then scaled by the
     * current gift's scale read as a percentage: a scale of 150 gives 1.5 on both axes.
     */
    public void throwAvatarGift() {
        AppLogger.logInfoObject("ViewerFooterViewBase#avatarThrowsGift start");

        final GiftImageView giftImage = new GiftImageView(getContext());
        giftImage.setImageDrawable(this.gift_button.getGiftIconDrawable());

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float density = metrics.density;

        giftImage.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                (int) ProjectileMotion.scaleToPixels(density, 20f),
                (int) ProjectileMotion.scaleToPixels(density, 20f));
        giftImage.setLayoutParams(param);

        float giftScale = this.gift_button.getCurrentGift().scale / 100f;
        giftImage.setScaleX(giftScale);
        giftImage.setScaleY(giftScale);

        // The image is added to giftLayout only when the animation starts and removed when it
        // ends, so the layout holds only images that are still in flight.
        ValueAnimator animator = new ProjectileMotion().animateProjectile(giftImage, density);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                giftImage.setVisibility(VISIBLE);
                giftLayout.addView(giftImage);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftImage.setVisibility(GONE);
                giftImage.setImageDrawable(null);
                giftLayout.removeView(giftImage);

                // Removing the finished animator keeps pendingAnimators limited to projectiles
                // that are still running.
                pendingAnimators.remove(animation);
            }
        });

        pendingAnimators.add(animator);
        animator.start();

        AppLogger.logInfoObject("ViewerFooterViewBase#avatarThrowsGift end");
    }

    /**
     * Slides from down out of view and to up into view, each by footerDistance over 300 ms. With
     * footerDistance 40, from moves translationY 0→40 and then becomes INVISIBLE, while to is made
     * VISIBLE at 40 and moves to 0. from is skipped when it is null or not visible. Any slide
     * still running on either view is cancelled first, so two animators never drive the same
     * property. The returned value is the entrance start delay, which is 0 here.
     */
    public int switchFooter(final View from, final View to) {
        // 退場アニメーションを実施
        if (from != null && from.getVisibility() == View.VISIBLE) {
            final ObjectAnimator animator = animatorMap.get(from);
            if (null != animator) {
                animator.cancel();
            }

            // The exit always starts from 0, so a panel caught mid-entrance jumps to 0 before
            // sliding out.
            final ObjectAnimator curr = ObjectAnimator.ofFloat(from, "translationY", 0, footerDistance);
            animatorMap.put(from, curr);
            curr.setInterpolator(new FastOutSlowInInterpolator());
            curr.setDuration(300);
            curr.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE rather than GONE keeps the panel's layout space.
                    from.setVisibility(INVISIBLE);
                }
            });
            curr.start();
        }

        int delay = 0;
        // 入場アニメーションを実施
        if (to != null) {
            ObjectAnimator animator = animatorMap.get(to);
            if (null != animator) {
                animator.cancel();
            }
            // Setting the start offset before the animator starts means the panel is first drawn
            // already displaced instead of at rest.
            to.setVisibility(VISIBLE);
            to.setTranslationY(footerDistance);
            delay = 0;
            final ObjectAnimator curr = ObjectAnimator.ofFloat(to, "translationY", footerDistance, 0);
            animatorMap.put(to, curr);
            curr.setInterpolator(new LinearOutSlowInInterpolator());
            curr.setDuration(300);
            curr.setStartDelay(delay);
            curr.start();
        }

        return delay;
    }

    public void pausePlayback() {
        gift_button.onResume();
    }
    public void resumePlayback() {
        gift_button.reset();
    }

    public void stopPlayback() {
        gift_button.onPause();
    }

    /**
     * Stops the avatar jump, every panel slide and the gift button slide. Projectile animators are
     * only dropped from pendingAnimators, not cancelled, so thrown images still play out and
     * remove themselves.
     */
    public void cancelAnimations() {
        if (this.avatarJumpAnimator != null) {
            this.avatarJumpAnimator.cancel();
        }

        for (ObjectAnimator animator : animatorMap.values()) {
            if (null != animator) {
                animator.cancel();
            }
        }
        if (null != translationAnimator) {
            translationAnimator.cancel();
        }

        if (pendingAnimators != null) {
            pendingAnimators.clear();
        }
    }

    /**
     * Order matters: switchFooter reads the old currentFooter as the panel to slide out, so
     * currentFooter is updated only afterwards, and slideToCurrentFooter then reads the new value.
     */
    public final void showOffLiveFooter() {
        if (null != offLiveFooter && currentFooter != offLiveFooter) {
            int delay = switchFooter(currentFooter, offLiveFooter);

            currentFooter = offLiveFooter;
            slideToCurrentFooter(delay);
        }
    }

    public final void showOnLiveFooter() {
        if (null != onLiveFooter && currentFooter != onLiveFooter) {
            int delay = switchFooter(currentFooter, onLiveFooter);

            currentFooter = onLiveFooter;
            slideToCurrentFooter(delay);
        }
    }

    public final void showClosedFooter() {
        if (null != closedFooter && currentFooter != closedFooter) {
            int delay = switchFooter(currentFooter, closedFooter);

            currentFooter = closedFooter;
            slideToCurrentFooter(delay);
        }
    }

    /**
     * Works like the other panels and also tells the denied view which variant to show. If the
     * denied panel is already current, the beginner flag is not updated.
     */
    public final void showDeniedFooter(Boolean isBegginer) {
        if (null != deniedFooterRoot && currentFooter != deniedFooterRoot) {
            int delay = switchFooter(currentFooter, deniedFooterRoot);

            currentFooter = deniedFooterRoot;
            deniedFooter.setIsBeginner(isBegginer);
            slideToCurrentFooter(delay);
        }
    }

    public void clearSecondarySelection() {
        List<RoomFooterButtonView> buttons = this.secondaryButtons;
        for (RoomFooterButtonView button : buttons) {
            if (button.isSelected()) {
                button.setSelected(false);
            }
        }
    }

    public void clearSelection() {
        List<RoomFooterButtonView> buttons = this.buttons;
        for (RoomFooterButtonView button : buttons) {
            if (button.isSelected()) {
                button.setSelected(false);
            }
        }
    }

    /**
     * Shows the user's gold minus totalGift when logged in, for example 500 gold with totalGift
     * 120 gives 380. When logged out the text is emptied.
     */
    public void setGold(int totalGift) {
        if (currentUser.isLogin()) {
            this.user_gold_text.setText(AndroidUtils.getLocalizedString(R.string.L_ROOM_SHOWGOLD, currentUser.getGold() - totalGift));
        } else {
            this.user_gold_text.setText("");
        }
    }

    /**
     * Formats the fan level through the localized Lv string, or clears the text when logged out.
     */
    public void setLevel() {
        if (currentUser.isLogin()) {
            this.user_level_text.setText(AndroidUtils.getLocalizedString(R.string.L_LV_X, currentUser.getFanLevel()));
        } else {
            this.user_level_text.setText("");
        }
    }

    /**
     * Does nothing here. An override runs after every setLiveInfo, once liveInfo and the gift
     * button are updated.
     */
    public void onLiveInfoUpdated() {}

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        this.gift_button.setLiveInfo(liveInfo);

        onLiveInfoUpdated();
    }

    public void setRoomProfile(RoomProfile profile) {
        this.gift_button.setRoomProfile(profile);
    }

    public void setVideoDelayed(boolean isShowing) {
        this.gift_button.setVideoDelayed(isShowing);
    }

    /**
     * Returns null when the comment field is not bound.
     */
    public String getCommentText() {
        return this.comment_input != null ? comment_input.getText().toString() : null;
    }

    /**
     * Null and empty text both clear the field.
     */
    public void setCommentText(String text) {
        if (this.comment_input != null) {
            this.comment_input.setText(text != null && text.length() > 0 ? text : "");
        }
    }

    /**
     * Only hides the list. clearRecommendedComments also empties the adapter.
     */
    public void hideRecommendedComments() {
        this.recommend_comment_recycler.setVisibility(View.GONE);
    }

    public void clearRecommendedComments() {
        this.commentAdapter.clear();
        this.recommend_comment_recycler.setVisibility(View.GONE);
    }

    public void setNextLive(String text) {
        this.next_live.setText(text);
    }

    public void playGift(Gift gift, int totalGiftNum) {
        this.gift_button.startGifting(gift, totalGiftNum);
    }

    public void playGiftEffect(Gift gift, int totalGiftNum) {
        this.gift_button.startComboGifting(gift, totalGiftNum);
    }

    public boolean isGiftPlaying() {
        return this.gift_button.isComboActive();
    }

    public Gift getCurrentGift() {
        return this.gift_button.getCurrentGift();
    }

    public void setCurrentGift(Gift gift) {
        this.gift_button.setCurrentGift(gift);
    }

    /**
     * The gift button slides in only when the on-live panel is current, and only then is the
     * entrance delay used. For any other panel it slides out at once.
     */
    public void slideToCurrentFooter(int startDelay) {
        boolean isPurchase = this.currentFooter == this.onLiveFooter;
        slideGiftButton(isPurchase, isPurchase ? startDelay : 0);
    }

    /**
     * When isPurchase is true, translationX moves from footerDistance to 0 with a decelerating
     * interpolator after startDelay. When false, it moves from 0 to footerDistance with no delay.
     * The previous slide is cancelled first, so rapid panel changes end in the latest direction.
     */
    public void slideGiftButton(boolean isPurchase, int startDelay) {
        if (null != this.translationAnimator) {
            this.translationAnimator.cancel();
            this.translationAnimator = null;
        }

        float fromValue = isPurchase ? footerDistance : 0;
        float toValue = isPurchase ? 0 : footerDistance;
        this.translationAnimator = ObjectAnimator.ofFloat(this.gift_button, "translationX", fromValue, toValue);
        this.translationAnimator.setInterpolator(isPurchase ? new LinearOutSlowInInterpolator() : new FastOutSlowInInterpolator());
        this.translationAnimator.setDuration(300);
        if (isPurchase) {
            this.translationAnimator.setStartDelay(startDelay);
        }
        this.translationAnimator.start();
    }

    /**
     * Logged-in users get their name, their avatar URL and a badge chosen by badge type 1, 2 or 3;
     * any other type hides the badge. Logged-out users get the default name and avatar with no
     * badge. currentUser is stored first because setLevel and setGold read it afterwards.
     */
    public void setCurrentUser(LiveCurrentUser currentUser, int totalGift) {
        this.currentUser = currentUser;
        if (currentUser.isLogin()) {
            this.user_name_text.setText(currentUser.getName());
            this.avatarImage.setImageUrl(DeviceUtils.getAvatarPath(currentUser.getAvatarId()));
            if (this.badgeImage != null) {
                switch (currentUser.getBadgeType()) {
                    case 1:
                        this.badgeImage.setImageResource(R.drawable.tweeted_badge);
                        this.badgeImage.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        this.badgeImage.setImageResource(R.drawable.ic_official);
                        this.badgeImage.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        this.badgeImage.setImageResource(R.drawable.vip_badge);
                        this.badgeImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        this.badgeImage.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            this.user_name_text.setText(AndroidUtils.getLocalizedString(R.string.L_DEFAULT_USER_NAME));
            this.avatarImage.setImageResource(R.drawable.avatar);
            if (this.badgeImage != null) {
                this.badgeImage.setVisibility(View.GONE);
            }
        }
        setLevel();
        setGold(totalGift);

        this.gift_button.setCurrentUser(currentUser);
    }

    /**
     * Ignores calls while a jump is running. Otherwise it loads a new set from resources each time
     * and targets the avatar layout.
     */
    public void playAvatarJump() {
        if (this.avatarJumpAnimator != null && this.avatarJumpAnimator.isRunning()) {
            return;
        }

        this.avatarJumpAnimator = (AnimatorSet) AnimatorInflater
                .loadAnimator(getContext(), R.animator.avatar_jump);
        this.avatarJumpAnimator.setTarget(this.avatarLayout);
        this.avatarJumpAnimator.start();
    }

    /**
     * Returns whatever presenter the gift button's setControllerListener_ produces for view.
     */
    public GiftingPresenter createGiftIcon(GiftingPresenter.GiftingView view) {
        return this.gift_button.setControllerListener_(view);
    }
}
