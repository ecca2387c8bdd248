/*
 * A fullscreen dialog that lists other rooms that are live in a child RoomListFragment and can run
 * a 60-second countdown that moves to the first room in that list. A call to startCountDown that
 * arrives before afterViews has built the list is only recorded, and afterViews starts it later.
 * The footer slides up, and once that animation ends a CountDownTimer runs. When the timer
 * finishes, it posts a selection event on the app bus and sends a log. Any intercepted touch stops
 * the countdown and slides the footer away. onResume restarts a countdown that was running, and
 * onPause cancels the timer.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFullscreenDialogFragment;
import jp.obtarel.showroom.feature.onlive.RoomListFragment;
import jp.obtarel.showroom.feature.onlive.RoomListFragment_;
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import jp.obtarel.showroom.net.value.RoomInfoOnLive;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.LiveAutoMoveLog;
import jp.obtarel.showroom.common.view.TouchInterceptFrameLayout;

/**
 * 自動ライブ切り替え時の他ライブ一覧ダイアログ
 */
public class OtherLiveDialogFragment extends BaseFullscreenDialogFragment implements TouchInterceptFrameLayout.TouchCallback {
    /**
     * Used for the first label and the timer length: 60 * 1000 = 60000 ms.
     */
    private static final int COUNTDOWN_TIME = 60; // カウントダウン時間（秒）

    LiveData liveData;

    protected App app;

    FrameLayout footer;

    FrameLayout onliveContainer;

    TouchInterceptFrameLayout touchIntercepter;

    TextView countDown;

    CountDownTimer countDownTimer;

    private int currentCount;

    WindowManager windowManager;

    /**
     * インナーフラグメントが初期化済みかどうかのフラグ
     */
    protected boolean isInnerFragmentInitialized = false;

    protected void afterViews() {
        liveData = ((ShowRoomActivity)getActivity()).getLiveData();
        // The flag is saved and restored with the instance state, so the list fragment is added
        // only once, not again after recreation.
        if (!isInnerFragmentInitialized) {
            fragment = RoomListFragment_.
                    builder().
                    roomCells(liveData.getOnlives()).
                    footerSize(getResources().getDimensionPixelSize(R.dimen.room_list_fragment_footer_size)).
                    refreshable(false).
                    headerSize(getResources().getDimensionPixelSize(R.dimen.room_list_header_size)).
                    build();
            getChildFragmentManager().beginTransaction().
                    add(R.id.content_of_other_lives, fragment, "RoomListFragment").
                    commitAllowingStateLoss();
            isInnerFragmentInitialized = true;
        }
        touchIntercepter.setTouchCallback(this);

        // Starts a countdown that was asked for while fragment was still null.
        if(isCountDownRequested) {
            isCountDownRequested = false;
            startCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getBus().register(this);
        // The countdown restarts from the full 60 seconds, because startCountDown resets the label
        // and creates a new timer.
        if (isCountingDown) {
            startCountDown();
        }
    }

    @Override
    public void onPause() {
        // Only the timer is cancelled here, and isCountingDown stays true, so onResume knows to
        // start again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        app.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before cancel, because cancelling fires onAnimationEnd, which
        // would otherwise create a new timer after destroy.
        if(footerAnimator != null) {
            footerAnimator.removeAllListeners();
            footerAnimator.cancel();
        }
        if(touchIntercepter != null) {
            touchIntercepter.setTouchCallback(null);
        }
        super.onDestroy();
    }

    private RoomListFragment fragment;

    /**
     * Receives events only between onResume and onPause, while the bus registration lasts, and
     * shows the latest rooms from liveData.
     */
    @Subscribe
    public void onOtherLivesUpdatedEvent(RoomMenuFragment.OtherLivesUpdatedEvent event) {
        if (fragment != null) {
            fragment.setRoomCells(liveData.getOnlives());
        }
    }

    protected void close() {
        dismiss();
    }

    /**
     * 端末の向きが変わったときの処理
     * @param newConfig 新しいコンフィグ情報
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the normal margin again as side padding after a rotation.
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.margin_normal);
        onliveContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    /**
     * カウントダウンリクエストのフラグ
     */
    private boolean isCountDownRequested = false;
    private boolean isCountingDown = false;
    private ObjectAnimator footerAnimator;

    /**
     * カウントダウン開始
     */
    public void startCountDown(){
        // fragment is null until afterViews runs, so the request is recorded instead of touching
        // views that may not be bound.
        if(fragment == null) {
            isCountDownRequested = true;
            return;
        }

        // With no rooms there is nothing to move to, so no countdown starts and isCountingDown
        // stays false.
        if(liveData == null || liveData.getOnlives() == null || liveData.getOnlives().size() == 0) {
            return;
        }

        isCountingDown = true;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (footerAnimator != null) {
            footerAnimator.cancel();
        }

        // Shows 60 at once, because the first tick only comes after the footer animation.
        updateCountDownText(COUNTDOWN_TIME);

        footer.setVisibility(View.VISIBLE);
        // Places the footer one footer height below its resting place, then animates it up to 0
        // over 400 ms.
        footer.setTranslationY(getResources().getDimensionPixelSize(R.dimen.other_lives_footer_height));
        footerAnimator = ObjectAnimator.ofFloat(footer, "translationY", 0);
        footerAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        footerAnimator.setDuration(400);
        footerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cancels any timer that an earlier animation end may have started, so only one
                // timer runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds up, so 59950 ms shows 60 and 100 ms shows 1; the 100 ms tick
                        // keeps the label close to each second boundary.
                        updateCountDownText((int)Math.ceil(millisUntilFinished * 0.001));
                    }

                    @Override
                    public void onFinish() {
                        updateCountDownText(0);
                        // The room list may have emptied during the countdown.
                        if (liveData == null || liveData.getOnlives() == null || liveData.getOnlives().size() <= 0) {
                            return;
                        }
                        // The first room in the list is always the target.
                        RoomInfoOnLive nextRoom = liveData.getOnlives().get(0);
                        app.getBus().post(new RoomListOnLiveCellView.OnLiveCellSelectedEvent(nextRoom));

                        // ログ送信
                        if (liveData.getLiveInfo() != null && nextRoom != null) {
                            Logger.send(new LiveAutoMoveLog(liveData.getLiveInfo().live_id, liveData.getLiveInfo().room_id, nextRoom.room_id));
                        }
                    }
                }.start();
            }
        });
        footerAnimator.start();
    }

    /**
     * カウントダウン停止
     */
    public void stopCountDown(){
        // Does nothing when no countdown is running, so repeated touches animate the footer only
        // once.
        if(isCountingDown) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCountingDown = false;

            if (footerAnimator != null) {
                footerAnimator.removeAllListeners();
                footerAnimator.cancel();
            }
            // Snaps the footer to its resting place, then slides it down by its height and hides
            // it when the animation ends.
            footer.setTranslationY(0);
            footerAnimator = ObjectAnimator.ofFloat(footer, "translationY", getResources().getDimensionPixelSize(R.dimen.other_lives_footer_height));
            footerAnimator.setInterpolator(new FastOutLinearInInterpolator());
            footerAnimator.setDuration(400);
            footerAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    footer.setVisibility(View.GONE);
                }
            });
            footerAnimator.start();
        }
    }

    final void updateCountDownText(int time){
        countDown.setText(CommonUtil.str(R.string.auto_turm_countdown_format, time));
    }

    @Override
    public void onInterceptTouchEvent(MotionEvent event) {
        // Every intercepted touch stops the countdown.
        stopCountDown();
    }
}
