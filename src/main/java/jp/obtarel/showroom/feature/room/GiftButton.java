/*
 * Drives a room's gift-sending button. Taps and long presses go to a GiftingPresenter, and the
 * presenter's callbacks become on-screen feedback: a rotating gauge, floating combo counts and the
 * count label. Gift results pass on to a GiftCallback. The presenter is created in the constructor
 * and reports back through mListener. GiftButton_ fills the child view fields after inflation, and
 * that must happen before any gauge, count or icon method runs. Only one gauge animation runs at a
 * time, tracked in mGaugeAnimator.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.AndroidUtils;
import app.util3.ToastHelper;
import app.ui.ext.ViewUtils;
import app.ui.ext.DpConverter;
import app.di2.AppHolder;
import app.hilt.ShowGoldDialog;
import androidx.fragment.app.FragmentActivity;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.BulkGiftingFreeResponse;
import jp.obtarel.showroom.data.source.remote.net.value.Gift;
import jp.obtarel.showroom.data.source.remote.net.value.GiftingResponse;
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser;
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;
import jp.obtarel.showroom.data.source.remote.net.value.UserGift;

public class GiftButton extends FrameLayout {
    public final GiftingPresenter mController;
    public ViewGroup mGiftContainer;
    public ViewGroup mRootView;
    public ImageView mGaugeView;
    public GiftImageView mGiftIconView;
    public TextView mCountText;

    public LiveInfo mLiveInfo = null;
    /**
     * May stay null; every forwarding callback checks it first, so events are dropped when no
     * callback is set.
     */
    public GiftCallback mCallback;

    public void setCallback(final GiftCallback callback) {
        mCallback = callback;
    }
    /**
     * Set by enlargeViews; raises the press-scale baseline in onGiftTouch from 1 to 1.1.
     */
    public boolean mIsEnlarged = false;
    public Animator mGaugeAnimator;

    public GiftButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The presenter receives this context and onBuyGoldRequested casts it to FragmentActivity,
        // so non-Activity contexts are rejected here; layout previews are exempt.
        if (!isInEditMode() && !(context instanceof Activity)) {
            throw new AssertionError("GiftButton require Activity as parameter 'context'");
        }

        mController = new GiftingPresenter(context);
        // mListener is a field initializer, so it is already assigned here even though it is
        // declared below the constructor.
        mController.setView(mListener);
    }

    public final void showComboText() {
        // Each call adds a new label to mGiftContainer showing the pending count, for example 3 on
        // the third tap of a combo. ComboAnimationListener removes the label once its jump
        // animation ends, so labels don't pile up.
        final TextView text = new TextView(getContext());
        text.setText(String.valueOf(mController.getPendingCount()));
        text.setShadowLayer(4F, 0F, 4F, 0xFFFFFFFF);
        text.setTextSize(30F);
        text.setTextColor(getResources().getColor(R.color.sr_accent));
        mGiftContainer.addView(text);
        text.setWidth(getResources().getDimensionPixelSize(R.dimen.gifting_combo_text_width));
        text.setGravity(Gravity.CENTER);
        final AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.gifting_combo_jump);
        animator.setTarget(text);
        animator.addListener(new ComboAnimationListener(this, text));
        animator.start();
    }

    /**
     * Connects the presenter to this view. It runs gauge and count updates itself and forwards
     * gift events to mCallback under the callback's own names; for example, onInsufficient reaches
     * onGiftSent and onNoGiftSelected reaches onInterrupted.
     */
    public final GiftingPresenter.GiftingView mListener = new GiftingPresenter.GiftingView() {
        @Override
        public void onRequestFinished() {
            updateCountText();
        }

        @Override
        public void updateSendButton(final boolean isSending, final boolean freeMode) {
            showComboText();

            // While sending, the gauge steps forward for the new pending count, then after
            // INTERVAL_ANIMATION (500 ms) swings back to zero. Free mode only swings back, and in
            // every other case the gauge steps forward and stays. Because the pair plays as one
            // set, a later playGaugeAnimation also cancels the delayed return.
            if (isSending) {
                final ObjectAnimator animator = createGaugeAnimator(mController.getPendingCount());

                ObjectAnimator gaugeBackAnim = getGaugeBackAnimator();
                gaugeBackAnim.setStartDelay(INTERVAL_ANIMATION);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(animator, gaugeBackAnim);
                playGaugeAnimation(animatorSet);
            } else if (freeMode) {
                playGaugeAnimation(getGaugeBackAnimator());
            } else {
                playGaugeAnimation(createGaugeAnimator(mController.getPendingCount()));
            }
        }

        @Override
        public void onCountChanged(final int count) {
        }

        @Override
        public void onLevelUpPrepare() {
            if (mCallback != null) {
                mCallback.onGiftStart();
            }
        }

        @Override
        public void onGiftingResponse(final GiftingResponse gift) {
            if (mCallback != null) {
                mCallback.onGifted(gift);
            }
        }

        @Override
        public void onBulkResponse(final BulkGiftingFreeResponse response) {
            if (mCallback != null) {
                mCallback.onBulkGiftingFree(response);
            }
        }

        @Override
        public void onInsufficient() {
            if (mCallback != null) {
                mCallback.onGiftSent();
            }
        }

        @Override
        public void onReset() {
            if (mCallback != null) {
                mCallback.onReset();
            }
        }

        @Override
        public void onBuyGoldRequested() {
            ShowGoldDialog.newInstance().showOnce(((FragmentActivity) getContext()).getSupportFragmentManager());
        }

        public void onComboInterrupted() {
            // Returns the gauge to zero and shows a toast; mCallback is not told.
            playGaugeAnimation(getGaugeBackAnimator());
            ToastHelper.show(R.string.L_GIFTING_COMBO_INTERRUPTED);
        }

        @Override
        public void setInteractable(final boolean isInteractable) {
            playGaugeAnimation(getGaugeBackAnimator());
        }

        @Override
        public void hideProgress() {
            if (mCallback != null) {
                mCallback.onComboEnd();
            }
        }

        @Override
        public void onGiftSending(final Gift sent, final int pendingCount) {
            if (mCallback != null) {
                mCallback.onComboStarted(sent, pendingCount);
            }
        }

        @Override
        public void onGiftSent(final Gift sent, final boolean valid) {
            if (mCallback != null) {
                mCallback.onGiftSelected(sent, valid);
            }
        }

        @Override
        public void onUserUpdated(final LiveCurrentUser user) {
            if (mCallback != null) {
                mCallback.onUserChanged(user);
            }
        }

        @Override
        public void onNoGiftSelected() {
            if (mCallback != null) {
                mCallback.onInterrupted();
            }
        }
    };

    private ObjectAnimator getGaugeBackAnimator() {
        // With a single target value the animator starts from the gauge's current rotation, so
        // from any angle it returns to 0 over 500 ms.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mGaugeView, "rotation", 0f);
        animator.setDuration(500);
        return animator;
    }

    public static class ComboAnimationListener implements Animator.AnimatorListener {
        private final GiftButton button;
        private final TextView view;

        public ComboAnimationListener(final GiftButton button, final TextView view) {
            this.button = button;
            this.view = view;
        }

        @Override
        public void onAnimationStart(final Animator animation) {
            //noop
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            // The removal is posted rather than run inline, so it happens after this end callback
            // returns; the Handler is tied to the calling thread's looper.
            new Handler().post(new ComboRemover(this));
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            //noop
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
            //noop
        }

        public static class ComboRemover implements Runnable {
            private final ComboAnimationListener listener;

            public ComboRemover(final ComboAnimationListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.button.mGiftContainer.removeView(listener.view);
            }
        }
    }

    public static class ValueHolder {
        public int value;

        public ValueHolder(final int value) {
            this.value = value;
        }
    }

    public static class PairHolder {
        public final int first;
        public final int second;

        public PairHolder(final int first, final int second) {
            this.first = first;
            this.second = second;
        }
    }

    public static class StateHolder {

    }

    public void refresh() {
        updateCountText();
    }

    /**
     * Selects the gift first, which also updates the icon and count label, so the presenter sends
     * the gift just chosen; friendIndex is passed on unchanged.
     */
    public void startGifting(final Gift gift, final int friendIndex) {
        setCurrentGift(gift);
        mController.sendBulkGift(friendIndex);
    }

    /**
     * Same order as startGifting, but sends through the free-gift path with the given pending
     * count.
     */
    public void startComboGifting(final Gift gift, final int pendingCount) {
        setCurrentGift(gift);
        mController.sendFreeGift(pendingCount);
    }

    public boolean isComboActive() {
        return mController.needsConsumeConfirm();
    }

    /**
     * Turns the gauge one tenth of 90 degrees per pending gift, from the previous count's angle to
     * the current one. For pendingCount 3 it goes from 18 to 27 degrees, and 10 reaches a full 90.
     * Counts above 10 keep turning past 90, so 11 goes from 90 to 99.
     */
    public final ObjectAnimator createGaugeAnimator(final int pendingCount) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(
                mGaugeView, "rotation", 90f * (pendingCount - 1) / 10f, 90f * pendingCount / 10f);
        animator.setDuration(100);
        return animator;
    }

    public void onGiftClicked() {
        sendGift();
    }

    public void onGiftLongClicked() {
        // Long-press sending depends on the app config; when it is disabled, the callback, if set,
        // gets onInterrupted instead.
        if (!AppHolder.getApp().appConfig.isLongPressSendDisabled()) {
            mController.performSend();
        } else if (mCallback != null) {
            mCallback.onInterrupted();
        }
    }

    public boolean onGiftTouch(final View v, final MotionEvent event) {
        // When sending isn't allowed the press scaling is skipped, but returning false still lets
        // the event reach the view's own handling.
        if (!mController.isSendAllowed()) {
            return false;
        }

        // A press grows the root from 1 to 1.05 in 50 ms, and release or cancel shrinks it back
        // over 150 ms. With enlarged views both ends are 0.1 higher, at 1.1 and 1.15.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            mRootView.setScaleX(mIsEnlarged ? 1.1f : 1f);
            mRootView.setScaleY(mIsEnlarged ? 1.1f : 1f);
            mRootView.animate().scaleX(mIsEnlarged ? 1.15f : 1.05f).scaleY(mIsEnlarged ? 1.15f : 1.05f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(50);
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            mRootView.setScaleX(mIsEnlarged ? 1.15f : 1.05f);
            mRootView.setScaleY(mIsEnlarged ? 1.15f : 1.05f);
            mRootView.animate().scaleX(mIsEnlarged ? 1.1f : 1f).scaleY(mIsEnlarged ? 1.1f : 1f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(150);
            break;
        }
        }

        // Always false, so the root view still processes the event itself and its click and
        // long-click listeners fire.
        return false;
    }

    public void sendGift() {
        mController.performSend();
    }

    public interface GiftCallback {

        void onGiftSent();

        void onGifted(GiftingResponse gift);


        /**
         * Default no-op, so implementers need to handle bulk free gifting only if they use it.
         */
        default void onBulkGiftingFree(BulkGiftingFreeResponse response) {

        }

        void onUserChanged(LiveCurrentUser user);

        void onComboStarted(Gift currentGift, int pendingCount);

        void onGiftSelected(Gift sent, boolean activatedByButton);

        void onComboEnd();

        void onReset();

        void onInterrupted();

        void onGiftStart();
    }

    public Gift getCurrentGift() {
        return mController.getGift();
    }

    public Drawable getGiftIconDrawable() {
        return mGiftIconView.getDrawable();
    }

    /**
     * Replaces mListener as the presenter's view until reset restores it, and returns the
     * presenter for the caller to drive.
     */
    public GiftingPresenter setControllerListener_(final GiftingPresenter.GiftingView listener) {
        mController.setView(listener);
        return mController;
    }

    public final void updateCountText() {
        if (mCountText == null) {
            return;
        }

        final Gift gift = mController.getGift();
        if (gift == null) {
            mCountText.setText(R.string.L_SELECT);
            return;
        }

        final UserGift userGift = mController.getUserGift();
        // A free gift shows what is left after the pending combo: 10 owned with 3 pending shows 7,
        // and with no UserGift it shows 0. A paid gift shows its price with grouping separators,
        // for example 12000 as 12,000 in an English locale.
        final int freeCount = gift.free && userGift != null ? userGift.getFreeNum() - mController.getPendingCount() : 0;

        mCountText.setText(gift.free
                ? AndroidUtils.getLocalizedString(R.string.L_NUM_X, freeCount)
                : AndroidUtils.getLocalizedString(R.string.L_X_GOLD_S, String.format("%,d", gift.point)));
    }

    public void setCurrentGift(final Gift gift) {
        mController.setGift(gift);
        // The old icon is cleared first, so it doesn't stay visible while the new image loads or
        // when no placeholder applies.
        mGiftIconView.setImageDrawable(null);
        // A null gift falls back to a status placeholder; voting takes precedence over
        // live_status, and 0 is used when there is no live info.
        if (gift != null) {
            mGiftIconView.setImage(gift);
        } else {
            // 3 is the voting status
            mGiftIconView.setNullImage(mLiveInfo != null && mLiveInfo.is_voting ? 3 : (mLiveInfo != null ? mLiveInfo.live_status : 0));
        }
        updateCountText();
    }

    public void setCurrentUser(final LiveCurrentUser user) {
        mController.setCurrentUser(user);
        updateCountText();
    }

    public void setLiveInfo(final LiveInfo info) {
        mLiveInfo = info;
        mController.setLiveInfo(info);
    }

    public void setRoomProfile(final RoomProfile profile) {
        mController.setRoomProfile(profile);
    }

    public void setVideoDelayed(final boolean isVideoDelayed) {
        mController.setAnonymous(isVideoDelayed);
    }

    public void reset() {
        mController.setView(mListener);
        updateCountText();
    }

    public void onPause() {
        mController.showNotEnoughGiftDialog();
    }

    public void onResume() {
        mController.showNotEnoughPointDialog();
    }

    private static final int INTERVAL_ANIMATION = 500;

    /**
     * Synchronized, and it cancels the current animation first, so only one gauge animation drives
     * mGaugeView at a time. A cancelled animator leaves the rotation where it stopped, and back
     * animators continue from that angle.
     */
    public final synchronized void playGaugeAnimation(final Animator nextAnimator) {
        if (mGaugeAnimator != null) {
            mGaugeAnimator.cancel();
            mGaugeAnimator = null;
        }

        nextAnimator.start();
        mGaugeAnimator = nextAnimator;
    }

    public void enlargeViews() {
        // The flag is set first so later touches use the larger press-scale values. Size and
        // margins are converted from dp, for example 30 dp for the icon.
        mIsEnlarged = true;
        mGaugeView.setScaleX(1.1f);
        mGaugeView.setScaleY(1.1f);
        mGiftIconView.setScaleX(0.8f);
        mGiftIconView.setScaleY(0.8f);
        mCountText.setTextSize(12f);
        ViewUtils.setSize(mGiftIconView, DpConverter.dpToPx(30));
        ViewUtils.setMarginBottom(mGiftIconView, DpConverter.dpToPx(32));
        ViewUtils.setMarginBottom(mCountText, DpConverter.dpToPx(17));
        ViewUtils.setMarginTop(mCountText, DpConverter.dpToPx(-7));
    }

}
