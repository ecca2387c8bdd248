/*
 * Collects gift taps in a live room into batched send requests. Before each tap is counted, it
 * checks login, free stock or gold, and an optional gold-use confirmation. performSend counts a
 * tap into pendingCount and sends the batch at once when it reaches ten or when the next tap could
 * not be covered; otherwise it restarts a 600 ms timer whose task posts flushGifts back to the
 * main looper. sendGifts and requestBulkFreeGift raise the shared sending flag while a request is
 * in flight. Their callbacks clear that flag, reset the count and push the server's remaining
 * stock or gold to the view and the point store. Without a selected gift the send paths only
 * report that nothing is selected, and without live info no request is made.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import analytics.AppLogger;

import app.di2.AppHolder;
import app.navigation2.NavigationExtensionsKt;
import app.navigation2.Navigator;
import app.navigation2.PopUpToOption;
import app.net.ActivityApiCallback;
import app.net.ApiCallback;
import app.net.ApiClient;
import app.net.AppConfigAccessor;
import app.util3.ToastHelper;
import app.util3.UserHelper;

import java.util.Timer;
import java.util.TimerTask;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.logger.applog.log.ViewLog;
import jp.obtarel.showroom.data.source.remote.net.value.BulkGiftingFreeGift;
import jp.obtarel.showroom.data.source.remote.net.value.BulkGiftingFreeResponse;
import jp.obtarel.showroom.data.source.remote.net.value.Gift;
import jp.obtarel.showroom.data.source.remote.net.value.GiftingResponse;
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute;
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser;
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;
import jp.obtarel.showroom.data.source.remote.net.value.UserGift;
import jp.obtarel.showroom.navigation.Destination;
import jp.obtarel.showroom.pref.UserPref;

import retrofit2.Call;
import retrofit2.Response;

public class GiftingPresenter {
    public final Context context;
    public GiftingView view;
    /**
     * Taps counted but not yet sent. This never exceeds 10, because isWithinCooldown refuses a tap
     * once the count reaches 10.
     */
    public int pendingCount;
    public UserGift userGift;
    /**
     * Set only when a tap fills a batch of 10. isWithinCooldown then refuses taps for the next
     * 1000 ms.
     */
    public long lastTapTime;
    public long lastSendTime;
    /**
     * True while a gifting request is in flight. The send paths ignore or postpone work while it
     * is set, and the request callbacks clear it.
     */
    public boolean sending;
    public Gift gift;
    public boolean anonymous;
    public LiveCurrentUser currentUser;
    public LiveInfo liveInfo;
    public RoomProfile roomProfile;
    public GiftingRoute giftingRoute;
    /**
     * Brings the timer's callback back onto the main thread, where the view and the counting state
     * are touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ApiClient api = AppConfigAccessor.getSettings();
    public UserPref userPref = AppHolder.getApp().userPref;
    public final UserHelper pointStore = AppHolder.getApp().userHelper;
    /**
     * Debounce timer for flushGifts. It is replaced rather than reused, because a cancelled
     * java.util.Timer accepts no new tasks.
     */
    public Timer resetTimer;
    /**
     * Whether the user accepted the gold-use dialog for the current paid batch. It is cleared
     * after each paid send, so the next batch asks again.
     */
    public boolean consumeConfirmed = false;

    public GiftingPresenter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Selects the gift and counts one tap; if the tap is refused, the previous gift is put back.
     * Switching to a gift with a different id discards pending taps through setGift.
     */
    public boolean trySendGift(Gift gift) {
        Gift previousGift = this.gift;
        setGift(gift);
        boolean sent = performSend();
        if (!sent) {
            setGift(previousGift);
        }
        return sent;
    }

    /**
     * Applies a bulk free-gift result. On level-up it passes the new fan level to the view (0 when
     * the response carries none) and posts a StateHolder. It then writes each returned gift's
     * remaining count into the current user and shows a count of 0.
     */
    public final void handleBulkFreeResponse(BulkGiftingFreeResponse response) {
        if (response.getNotifyLevelUp()) {
            if (view != null && currentUser != null) {
                view.onLevelUpPrepare();
                int newLevel = response.getFanLevel() != null ? response.getFanLevel().fan_level : 0;
                view.onUserUpdated(currentUser.copyUpdateFanLevel(newLevel));
            }
            AppHolder.getApp().post(new GiftButton.StateHolder());
        }

        pendingCount = 0;
        if (currentUser != null) {
            for (BulkGiftingFreeGift gift : response.getGifts()) {
                currentUser.updateUserGiftNum(gift.getGiftId(), gift.getRemainingNum());
            }
        }
        if (view != null) {
            view.onRequestFinished();
            view.onCountChanged(0);
        }
    }

    /**
     * Applies a single gifting result. For free gifts it updates the user's remaining stock of
     * that gift. For paid gifts it updates the user's gold, stores remaining and expiring gold in
     * the point store, and posts a zero ValueHolder. Either way the pending count returns to 0.
     */
    public final void handleGiftingResponse(GiftingResponse response, boolean free) {
        if (response.notify_level_up) {
            if (view != null && currentUser != null) {
                view.onLevelUpPrepare();
                int newLevel = response.fan_level != null ? response.fan_level.fan_level : 0;
                view.onUserUpdated(currentUser.copyUpdateFanLevel(newLevel));
            }
            AppHolder.getApp().post(new GiftButton.StateHolder());
        }
        if (response.toast != null) {
            ToastHelper.show(response.toast.message);
        }

        pendingCount = 0;
        if (free) {
            if (view != null) {
                view.onRequestFinished();
            }
            if (view != null && currentUser != null) {
                view.onUserUpdated(currentUser.copyUpdateUserGiftNum(response.gift_id, response.remaining_num));
            }
        } else {
            if (view != null && currentUser != null) {
                view.onUserUpdated(currentUser.copyUpdateGold(response.remaining_point));
            }
            pointStore.setGold(response.remaining_point);
            pointStore.setExpiringGold(response.remaining_expiring_point);
            AppHolder.getApp().getEventBus().post(new GiftButton.ValueHolder(0));
        }
        if (view != null) {
            view.onCountChanged(0);
        }
    }

    /**
     * Opens signup only when the context is an Activity that has a navigator; otherwise nothing
     * happens, and the caller's send is still abandoned.
     */
    public final void navigateToSignup() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Navigator navigator = NavigationExtensionsKt.findNavigator(activity);
            if (navigator != null) {
                navigator.navigate(activity, new Destination.Signup(true), PopUpToOption.NoPopUp.INSTANCE);
            }
        }
    }

    /**
     * Restarts the 600 ms quiet period: each call cancels the old timer, so the batch goes out 600
     * ms after the last tap. Timer tasks run on the timer's own thread, hence the post to the main
     * handler.
     */
    public final void scheduleFlush() {
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        resetTimer = new Timer();
        resetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(() -> flushGifts());
            }
        }, 600L);
    }

    /**
     * Callbacks the presenter drives. onBulkResponse has an empty default, so implementers may
     * ignore bulk free results.
     */
    public interface GiftingView {
        void hideProgress();

        void onBuyGoldRequested();

        void onGiftingResponse(GiftingResponse response);

        default void onBulkResponse(BulkGiftingFreeResponse response) {
        }

        void onInsufficient();

        void onRequestFinished();

        void onReset();

        void onLevelUpPrepare();

        void onCountChanged(int count);

        void onGiftSending(Gift gift, int num);

        void onGiftSent(Gift gift, boolean valid);

        void updateSendButton(boolean active, boolean upper);

        void setInteractable(boolean val);

        void onNoGiftSelected();

        void onUserUpdated(@NonNull LiveCurrentUser currentUser);
    }

    public void setView(GiftingView view) {
        this.view = view;
    }

    public void setLiveInfo(LiveInfo live) {
        this.liveInfo = live;
    }

    public void setRoomProfile(RoomProfile room) {
        this.roomProfile = room;
    }

    public void setGiftingRoute(GiftingRoute route) {
        this.giftingRoute = route;
    }

    /**
     * Acts only when the gift id changes or either side is null, so reselecting the same id keeps
     * the pending taps. A change first discards pending taps, so they are never sent under another
     * gift, then looks up the user's stock for the new gift.
     */
    public void setGift(Gift gift) {
        if (this.gift == null
                || gift == null
                || this.gift.gift_id != gift.gift_id) {
            resetPendingGifts();
            this.gift = gift;
            if (this.gift == null) {
                this.userGift = null;
            } else if (this.currentUser != null) {
                this.userGift = this.currentUser.getUserGifts().get(this.gift.gift_id);
            }
        }
    }

    /**
     * Refreshes userGift from the new user's stock map when a gift is selected, so free-stock
     * checks use that user's counts.
     */
    public void setCurrentUser(LiveCurrentUser user) {
        this.currentUser = user;
        if (this.gift != null && this.currentUser != null) {
            this.userGift = this.currentUser.getUserGifts().get(this.gift.gift_id);
        }
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    // Whether another tap can be counted right now.
    public boolean isSendAllowed() {
        return isWithinCooldown(SystemClock.elapsedRealtime());
    }

    /**
     * True when a tap may be counted: more than 1000 ms after lastTapTime, no request in flight,
     * and fewer than 10 pending. Example: with lastTapTime 5000, now 5800 gives false, while now
     * 6001 with 3 pending and nothing in flight gives true.
     */
    public final boolean isWithinCooldown(long now) {
        return now > lastTapTime + 1000
                && !sending
                && pendingCount < 10;
    }

    /**
     * Discards unsent taps and does nothing when none are pending. The timer is cancelled first so
     * the queued flush is stopped, then the view and the button are reset to 0.
     */
    public void resetPendingGifts() {
        if (pendingCount > 0) {
            if (resetTimer != null) {
                resetTimer.cancel();
            }
            if (view != null) {
                view.hideProgress();
            }
            pendingCount = 0;
            AppHolder.getApp().getEventBus().post(new GiftButton.ValueHolder(0));
            if (view != null) {
                view.onCountChanged(0);
                view.onRequestFinished();
                view.onReset();
            }
        }
    }

    // Timer
    public final void flushGifts() {
        // Runs on the main thread after the quiet period. With nothing pending it stops; while a
        // request is in flight it waits another 600 ms instead of dropping the taps.
        if (pendingCount == 0) {
            return;
        }
        if (sending) {
            scheduleFlush();
        } else {
            flushPendingGifts();
            if (view != null) {
                view.setInteractable(false);
            }
            // A paid batch has now been sent, so the next paid tap must be confirmed again if the
            // user still requires it.
            if (gift != null
                    && !gift.free) {
                consumeConfirmed = false;
            }
        }
    }

    /**
     * The dialog only sets consumeConfirmed. The tap that opened it was already refused, so the
     * user must tap again to send. Cancel leaves consumeConfirmed false.
     */
    public void showConfirmConsumeDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.L_CONFIRM_CONSUME_SHOW_GOLD_WHEN_USE_GIFT);
        builder.setPositiveButton(R.string.L_YES, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                consumeConfirmed = true;
            }
        });
        builder.setNeutralButton(R.string.L_YES_DO_NOT_CONFIRM_AGAIN, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                consumeConfirmed = true;
                // Do-not-ask-again also stores the preference and tells the server. On success the
                // view receives a user copy with the confirmation flag turned off.
                userPref.SR_SHOULD_CONFIRM_CONSUMPTION_SHOW_GOLD().put(false);
                api.getApi().updateGiftUseFlag(1, 1).enqueue(new ActivityApiCallback<ResultResponse>(activity) {
                    @Override
                    public void onSuccess(Call<ResultResponse> call, Response<ResultResponse> response) {
                        if (view != null &&
                                currentUser != null) {
                            view.onUserUpdated(currentUser.copyUpdateIsConfirmGiftingUseGold(false));
                        }
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.L_CANCEL, null);
        builder.create().show();
    }

    /**
     * Shows the dialog and returns true when the user requires confirmation and has not yet
     * confirmed this batch. The context must be an Activity here, because it is cast without a
     * check.
     */
    public boolean needsConsumeConfirm() {
        if (!consumeConfirmed
                && currentUser != null
                && currentUser.isConfirmGiftingUseGold()) {
            showConfirmConsumeDialog((Activity) context);
            return true;
        }
        return false;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public Gift getGift() {
        return gift;
    }

    public LiveCurrentUser getCurrentUser() {
        return currentUser;
    }

    public UserGift getUserGift() {
        return userGift;
    }

    public void showNotEnoughGiftDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.L_BULK_GIFT_NOT_ENOUGH_GIFT);
        builder.setPositiveButton(R.string.L_CLOSE, null);
        builder.create().show();
    }

    /**
     * The buy button hands off to the view, and showing the dialog also logs a view event.
     */
    public void showNotEnoughPointDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.L_ERROR_NOT_ENOUGH_POINT);
        builder.setPositiveButton(R.string.L_GOLD_BUY, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (view != null) {
                    view.onBuyGoldRequested();
                }
            }
        });
        builder.setNeutralButton(R.string.L_CLOSE, null);
        builder.create().show();
        AppLogger.sendLog(new ViewLog("vc.lacking_vc"));
    }

    /**
     * Sends the user's free gifts in one bulk request. It first checks login, selection, in-flight
     * state and that at least one free gift is left. broadcastCount only reaches onGiftSending;
     * the request itself carries no count.
     */
    public void sendFreeGift(int broadcastCount) {
        // Check login
        if (!pointStore.hasLoginSession()) {
            navigateToSignup();
            return;
        }
        if (gift == null) {
            if (view != null) {
                view.onNoGiftSelected();
            }
            return;
        }

        if (sending) {
            return;
        }
        if (userGift == null
                || userGift.getFreeNum() <= 0) {
            if (view != null) {
                view.onInsufficient();
            }
            showNotEnoughGiftDialog();
            return;
        }

        if (view != null) {
            view.onGiftSending(gift, broadcastCount);
        }

        // Posts zero used points, because free gifts cost no gold.
        AppHolder.getApp().post(new GiftButton.PairHolder(0, gift.gift_id));
        requestBulkFreeGift();
    }

    /**
     * Sends broadcastCount gifts at once on the BULK route, bypassing the tap counter. Free gifts
     * need at least that many in stock. Paid gifts need confirmation when required, plus gold for
     * the whole batch; for example, point 10, count 5 and gold 40 fail because 40 < 50.
     */
    public void sendBulkGift(int broadcastCount) {
        // Check login
        if (!pointStore.hasLoginSession()) {
            navigateToSignup();
            return;
        }
        if (gift == null) {
            if (view != null) {
                view.onNoGiftSelected();
            }
            return;
        }

        if (broadcastCount <= 0 || sending) {
            return;
        }
        // Check gifts / points
        if (gift.free) {
            if (userGift == null
                    || userGift.getFreeNum() < broadcastCount) {
                if (view != null) {
                    view.onInsufficient();
                }
                showNotEnoughGiftDialog();
                return;
            }
        } else {
            if (needsConsumeConfirm()) {
                return;
            }
            if (currentUser == null
                    || currentUser.getGold() < gift.point * broadcastCount) {
                if (view != null) {
                    view.onInsufficient();
                }
                showNotEnoughPointDialog();
                return;
            }
        }

        if (view != null) {
            view.onGiftSending(gift, broadcastCount);
        }

        Gift gift = this.gift;
        int usedPoints = gift.free ? 0 : gift.point * broadcastCount;
        AppHolder.getApp().post(new GiftButton.PairHolder(usedPoints, gift.gift_id));

        sendGifts(broadcastCount, GiftingRoute.BULK);

        // Confirmation covers only one paid batch, so it is cleared after sending.
        if (!gift.free) {
            consumeConfirmed = false;
        }
    }

    /**
     * Issues the bulk free-gift request, doing nothing while another request is in flight or when
     * there is no gift or live info. The ids are captured before the call, so logging uses the
     * live the request was made for even if liveInfo is replaced later.
     */
    public final void requestBulkFreeGift() {
        if (sending || gift == null || liveInfo == null) {
            return;
        }
        final int liveId = liveInfo.live_id;
        final int roomId = liveInfo.room_id;
        sending = true;

        api.getApi().sendBulkFreeGifting(liveId, GiftingRoute.BULK).enqueue(new ApiCallback<BulkGiftingFreeResponse>() {
            @Override
            public void onFinished(Response<BulkGiftingFreeResponse> response) {
                // Clears the progress and the in-flight flag; onSuccess clears sending as well.
                if (view != null) {
                    view.hideProgress();
                    view.onRequestFinished();
                }
                sending = false;
            }

            @Override
            public void onSuccess(Call<BulkGiftingFreeResponse> call, Response<BulkGiftingFreeResponse> response) {
                handleBulkFreeResponse(response.body());
                if (view != null) {
                    view.onBulkResponse(response.body());
                }
                sending = false;

                // Log each gift sent
                int genreId = roomProfile != null ? roomProfile.genre_id : -1;
                // Logs one gifting event per returned gift, with genre -1 when no room profile is
                // set.
                for (BulkGiftingFreeGift g : response.body().getGifts()) {
                    AppLogger.logGifting(liveId, roomId, genreId, g.getGiftId(), g.getNum(), g.getAddPoint(), true);
                }
            }
        });
    }

    /**
     * Sends all pending taps as one request on the route set by setGiftingRoute.
     */
    public final void flushPendingGifts() {
        sendGifts(pendingCount, giftingRoute);
    }

    /**
     * Sends broadcastCount copies of the selected gift, choosing the free or point-use endpoint by
     * the gift's free flag and passing anonymous as 1 or 0. Nothing is sent while a request is in
     * flight or without a gift or live info. The values are captured first, so the callbacks log
     * exactly what was sent.
     */
    public final void sendGifts(int broadcastCount, GiftingRoute route) {
        Gift gift;
        if (sending) {
            return;
        }
        if ((gift = this.gift) == null || this.liveInfo == null) {
            return;
        }
        boolean free = gift.free;
        int gift_id = gift.gift_id;
        int liveId = liveInfo.live_id;
        int roomId = this.liveInfo.room_id;
        sending = true;
        if (free) {
            api.getApi().sendFreeGifting(gift_id, liveId, broadcastCount, this.anonymous ? 1 : 0, route).enqueue(new ApiCallback<GiftingResponse>() {
                @Override
                public void onFinished(Response<GiftingResponse> response) {
                    if (view != null) {
                        view.hideProgress();
                    }
                    // Resets the counter in this callback too, so it does not depend on
                    // handleGiftingResponse alone.
                    GiftingPresenter.this.pendingCount = 0;
                    if (view != null) {
                        view.onCountChanged(0);
                        view.onRequestFinished();
                    }
                    sending = false;
                }

                @Override
                public void onSuccess(Call<GiftingResponse> call, Response<GiftingResponse> response) {
                    handleGiftingResponse(response.body(), true);
                    if (view != null) {
                        view.onGiftingResponse(response.body());
                    }
                    sending = false;

                    // Log the gifting
                    int genreId = roomProfile != null ? roomProfile.genre_id : -1;
                    AppLogger.logGifting(liveId, roomId, genreId, gift_id, broadcastCount, response.body().add_point, true);
                }
            });
            return;
        }
        api.getApi().sendGiftingPointUse(gift_id, liveId, broadcastCount, this.anonymous ? 1 : 0, route).enqueue(new ApiCallback<GiftingResponse>() {
            @Override
            public void onFinished(Response<GiftingResponse> response) {
                if (view != null) {
                    view.hideProgress();
                }
                // Unlike the free branch, this also posts a zero ValueHolder, as
                // handleGiftingResponse does for paid gifts.
                pendingCount = 0;
                AppHolder.getApp().getEventBus().post(new GiftButton.ValueHolder(0));
                if (view != null) {
                    view.onCountChanged(0);
                }
                sending = false;
            }

            @Override
            public void onSuccess(Call<GiftingResponse> call, Response<GiftingResponse> response) {
                handleGiftingResponse(response.body(), false);
                if (view != null) {
                    view.onGiftingResponse(response.body());
                }
                sending = false;

                // Log the gifting
                int genreId = roomProfile != null ? roomProfile.genre_id : -1;
                AppLogger.logGifting(liveId, roomId, genreId, gift_id, broadcastCount, response.body().add_point, false);
            }
        });
    }

    /**
     * Counts one tap of the selected gift and returns whether it was counted. After the login,
     * selection and cooldown checks, it tests that stock or gold covers this tap plus those
     * already pending. It sends the batch right away when it fills or when the next tap could not
     * be covered, and otherwise waits for the 600 ms timer.
     */
    public boolean performSend() {
        if (!pointStore.hasLoginSession()) {
            navigateToSignup();
            return false;
        }

        if (gift == null) {
            if (view != null) {
                view.onNoGiftSelected();
            }
            return false;
        }

        long now = SystemClock.elapsedRealtime();
        if (!isWithinCooldown(now)) {
            return false;
        }

        boolean nextSendInvalid;
        if (gift.free) {
            // Free stock minus pending taps must stay positive, since pending taps are not yet
            // deducted from getFreeNum.
            if (userGift == null || (this.userGift.getFreeNum() - pendingCount) <= 0) {
                if (view != null) {
                    view.onInsufficient();
                    view.onNoGiftSelected();
                    showNotEnoughGiftDialog();
                }
                return false;
            }
            // True when this tap takes the last free gift, such as 3 in stock with 2 pending. The
            // batch is then sent now instead of waiting.
            nextSendInvalid = this.userGift.getFreeNum() - pendingCount == 1;
        } else {
            if (needsConsumeConfirm()) {
                return false;
            }
            // Gold must cover this tap and all pending ones. Example: point 100, gold 350 and 2
            // pending need 300, so the tap passes.
            if (currentUser == null ||
                    this.currentUser.getGold() < this.gift.point * (pendingCount + 1)) {
                if (view != null) {
                    view.onInsufficient();
                }
                showNotEnoughPointDialog();
                return false;
            }
            // With the same numbers, a fourth tap would need 400, which is more than 350.
            // nextSendInvalid is therefore true and the batch goes out now.
            nextSendInvalid = this.currentUser.getGold() < this.gift.point * (pendingCount + 2);
        }
        lastSendTime = now;

        // The increment happens before the comparison, so the tenth tap sets thisSendValid and
        // fills the batch.
        boolean thisSendValid = ++pendingCount == 10;
        if (view != null) {
            view.onGiftSent(gift, thisSendValid);
        }

        Gift gift = this.gift;
        // Cost of all taps pending so far, not just this one; for example, 3 taps of a 100-point
        // gift post 300.
        int usedPoints = gift.free ? 0 : gift.point * pendingCount;
        AppHolder.getApp().post(new GiftButton.PairHolder(usedPoints, gift.gift_id));

        if (view != null) {
            view.onCountChanged(pendingCount);
            view.updateSendButton(thisSendValid, thisSendValid || nextSendInvalid);
        }

        // Each tap cancels the timer, which is restarted below only when the batch stays open.
        if (resetTimer != null) {
            resetTimer.cancel();
        }

        if (thisSendValid || nextSendInvalid) {
            flushPendingGifts();
            if (thisSendValid) {
                // Only a full batch starts the 1000 ms cooldown; a batch sent early for lack of
                // stock or gold does not.
                lastTapTime = now;
            }
            if (!gift.free) {
                consumeConfirmed = false;
            }
        } else {
            scheduleFlush();
        }

        if (this.gift.free && view != null) {
            view.onRequestFinished();
        }

        return true;
    }
}
