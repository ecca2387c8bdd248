/*
 * Bridges Java UI code and a native renderer: each public wrapper packs a native call into a
 * GLTask with a fixed numeric id and passes it to runOnGLThread, which queues it on the current
 * ShowRoomFragment's GLSurfaceView. When that view is not rendering continuously, the id decides
 * whether the call is queued at once, held in a shared pending list, held with older same-id
 * entries replaced, or dropped. Held entries are flushed by a handler callback that retries every
 * 500 ms. The other static methods serve image loading and caching, fragment actions, logging and
 * an HMAC digest, sharing the static fragments and handler.
 */
package jp.obtarel.showroom;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import analytics.AppLogger;

import crash.CrashReporter;

import app.di2.AppHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo;
import jp.obtarel.showroom.feature.room.RoomFragment;
import jp.obtarel.showroom.feature.room.ShowRoomFragment;
import jp.obtarel.showroom.navigation.Destination;
import jp.obtarel.showroom.navigation.WebNavigationKt;

import app.net.WebUtils;

import app.room.viewmodel.UserPopupViewModel;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util3.DeviceUtils;
import app.util3.ImageFileCache;

@SuppressWarnings("unused")
public class PlatformFunctions {

    /**
     * Set only by onApplicationDidFinishLaunching and never cleared in this class; public so other
     * code can check whether launch has finished.
     */
    public static boolean isApplicationDidFinishLaunching = false;
    /**
     * Target of all GL dispatch: with no fragment set, runOnGLThread drops tasks and popTaskAndRun
     * does nothing.
     */
    private static ShowRoomFragment showroomFragmentInstance = null;
    /**
     * Read by the UI callbacks (avatar taps, system comments, scroll sync, refresh); each of them
     * does nothing while it is null.
     */
    private static RoomFragment roomFragmentInstance = null;
    private static LeaveRoomListener leaveRoomListener = null;
    /**
     * Starts on the main Looper; init() replaces it with a Handler on the calling thread's Looper.
     * Flush retries, image loads and the avatar and leave-room callbacks are posted here.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Pairs a native call with its task id; the id picks the queueing policy in runOnGLThread and
     * is the key TaskQueue uses to replace older entries.
     */
    public static class GLTask {
        public final int id;
        public final Runnable runnable;

        public GLTask(int id, @NonNull Runnable runnable) {
            this.id = id;
            this.runnable = runnable;
        }
    }

    /**
     * Task ids 1 to 46, all distinct. Each wrapper below uses exactly one, and runOnGLThread
     * switches on it when the view is not continuously rendering.
     */
    private static final int TASK_initJNI = 1;
    private static final int TASK_finishJNI = 2;
    private static final int TASK_enterRoomJNI = 3;
    private static final int TASK_leaveRoomJNI = 4;
    private static final int TASK_imageRequestSuccessCallbackJNI = 5;
    private static final int TASK_imageRequestFailureCallbackJNI = 6;
    private static final int TASK_onLocaleChangedJNI = 7;
    private static final int TASK_onTapGiftButtonJNI = 8;
    private static final int TASK_onThrowGiftFailedJNI = 9;
    private static final int TASK_setBatterySaverModeEnabledJNI = 10;
    private static final int TASK_setMutedJNI = 11;
    private static final int TASK_onPostCommentJNI = 12;
    private static final int TASK_onOrientationChangedJNI = 13;
    private static final int TASK_onReceiveCommentJNI = 14;
    private static final int TASK_onReceiveGiftJNI = 15;
    private static final int TASK_onReceiveSupportJNI = 16;
    private static final int TASK_updateStageUsersJNI = 17;
    private static final int TASK_updateGiftListJNI = 18;
    private static final int TASK_updateCurrentUserJNI = 19;
    private static final int TASK_updateEventAndSupportJNI = 20;
    private static final int TASK_initSpecialGiftsJNI = 21;
    private static final int TASK_initBannersJNI = 22;
    private static final int TASK_setBackgroundImageJNI = 23;
    private static final int TASK_setMonitorFrameVisibleJNI = 24;
    private static final int TASK_setTelopJNI = 25;
    private static final int TASK_showLevelUpEffectJNI = 26;
    private static final int TASK_clearAllStageGiftsJNI = 27;
    private static final int TASK_clearTemporaryGiftsJNI = 28;
    private static final int TASK_settleTemporaryGiftsJNI = 29;
    private static final int TASK_initRoomAnimationsJNI = 30;
    private static final int TASK_onReceiveRoomAnimationJNI = 31;
    private static final int TASK_showDialogCallbackJNI = 32;
    private static final int TASK_onReceiveLiveEndJNI = 33;
    private static final int TASK_resetStageGiftsJNI = 34;
    private static final int TASK_setGiftAnimationEnableJNI = 35;
    private static final int TASK_showDebugTargetPointEntireJNI = 36;
    private static final int TASK_showDebugTargetPointPlayerJNI = 37;
    private static final int TASK_hideDebugTargetPointJNI = 38;
    private static final int TASK_setStirUpAnimationEnableJNI = 39;
    private static final int TASK_playFendanoBattleAuraJNI = 40;
    private static final int TASK_stopFendanoBattleAuraJNI = 41;
    private static final int TASK_setFendanoBattleAuraLevelJNI = 42;
    private static final int TASK_onTapBulkGiftButtonJNI = 43;
    private static final int TASK_setASTCTargetUserJNI = 44;
    private static final int TASK_setASTCTargetAssetConfigJNI = 45;
    private static final int TASK_setASTCDeviceGateConfigJNI = 46;

    /**
     * Pending GL tasks in call order. With removeOldTask true, a new task first evicts same-id
     * entries and then goes to the end: queue [A5, B7], enqueue(A9 with id 5, true) gives [B7,
     * A9].
     */
    public static class TaskQueue extends ArrayList<GLTask> {
        public void enqueue(GLTask task, boolean removeOldTask) {
            if (removeOldTask) {
                // 同じIDの古いタスクは破棄する
                removeTasksById(task.id);
            }
            add(task);
        }

        public void removeTasksById(int collection_id) {
            // Matches are collected first and removed in one removeAll, because removing while the
            // for-each loop runs would throw ConcurrentModificationException.
            ArrayList<GLTask> tasks_to_remove = new ArrayList<>();
            for (GLTask t : this) {
                if (t.id == collection_id) {
                    tasks_to_remove.add(t);
                }
            }
            removeAll(tasks_to_remove);
        }
    }

    /**
     * Held tasks waiting for the view to render continuously; read and written only inside
     * taskStackLock.
     */
    private static final TaskQueue taskStack = new TaskQueue();
    /**
     * Guards taskStack, because tasks may be added from callback threads while popTaskAndRun
     * drains it on the handler's thread.
     */
    private static final Object taskStackLock = new Object();
    @SuppressWarnings("FieldCanBeLocal")
    private static final Runnable popTaskAndRun = new Runnable() {
        @Override
        public void run() {
            // An empty list schedules no retry, so the polling loop stops until popTaskWithDelay
            // starts it again.
            if (taskStack.isEmpty()) {
                return;
            }
            // With no fragment or no view, the held tasks stay in the list and no retry is
            // scheduled; the next held task restarts the timer.
            ShowRoomFragment f = getShowroomFragment();
            if (f != null) {
                GLSurfaceView v = f.getGlView();
                if (v != null) {
                    if (v.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                        // Queuing and clearing happen under one lock, so a task added by another
                        // thread is either forwarded here or kept for the next flush, never lost
                        // in between.
                        synchronized (taskStackLock) {
                            for (GLTask t : taskStack) {
                                v.queueEvent(t.runnable);
                            }
                            taskStack.clear();
                        }
                    } else {
                        // Removing first keeps a single pending callback, so the retries form one
                        // 500 ms poll rather than piling up.
                        sHandler.removeCallbacks(popTaskAndRun);
                        sHandler.postDelayed(popTaskAndRun, 500);
                    }
                }
            }
        }
    };

    public static native void initJNI();
    /**
     * Rebinds sHandler to the calling thread's Looper before the native init, so later posts run
     * on that thread.
     */
    public static void init() {
        sHandler = new Handler();
        initJNI();
    }

    public static ShowRoomFragment getShowroomFragment() {
        return showroomFragmentInstance;
    }

    /**
     * Compares by reference, so only the exact instance registered last counts as current.
     */
    public static boolean isCurrentShowroomFragment(ShowRoomFragment f) {
        return (f == getShowroomFragment());
    }

    public static void setShowroomFragment(ShowRoomFragment f) {
        showroomFragmentInstance = f;
    }

    /**
     * Clears only when f is still the registered instance, so an old fragment torn down after a
     * new one registered leaves the new reference in place.
     */
    public static void unsetShowroomFragment(ShowRoomFragment f) {
        if (showroomFragmentInstance == f) {
            showroomFragmentInstance = null;
        }
    }

    public static RoomFragment getRoomFragment() {
        return roomFragmentInstance;
    }

    public static void setRoomFragment(RoomFragment f) {
        roomFragmentInstance = f;
    }

    /**
     * Same identity check as unsetShowroomFragment, for the room fragment.
     */
    public static void unsetRoomFragment(RoomFragment f) {
        if (roomFragmentInstance == f) {
            roomFragmentInstance = null;
        }
    }

    public interface LeaveRoomListener {
    }

    public static LeaveRoomListener getLeaveRoomListener() { return null; }

    /**
     * Dispatches a task to the GL thread of the current fragment's view. A missing or detached
     * fragment, or a missing view, drops the task without holding it.
     */
    private static void runOnGLThread(@NonNull final GLTask t) {
        ShowRoomFragment f = getShowroomFragment();
        if ((f == null) || f.isDetached()) {
            return;
        }
        GLSurfaceView v = f.getGlView();
        if (v == null) {
            return;
        }

        // Continuous rendering queues the task directly, so it can run ahead of held tasks that
        // wait for the next flush.
        if (v.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            v.queueEvent(t.runnable);
        } else {
            // Ids with no case here are dropped when the view is not rendering continuously.
            switch (t.id) {
                case TASK_initJNI:
                case TASK_finishJNI:
                case TASK_enterRoomJNI:
                case TASK_leaveRoomJNI:
                case TASK_setBatterySaverModeEnabledJNI:
                case TASK_setMutedJNI:
                case TASK_onOrientationChangedJNI:
                case TASK_onReceiveLiveEndJNI:
                case TASK_resetStageGiftsJNI:
                case TASK_setGiftAnimationEnableJNI:
                case TASK_setStirUpAnimationEnableJNI:
                case TASK_setASTCTargetUserJNI:
                case TASK_setASTCTargetAssetConfigJNI:
                case TASK_setASTCDeviceGateConfigJNI:
                case TASK_showDialogCallbackJNI:
                    // taskStackに積まずに即時キューイング
                    v.queueEvent(t.runnable);
                    break;
                case TASK_imageRequestSuccessCallbackJNI:
                case TASK_imageRequestFailureCallbackJNI:
                case TASK_onReceiveCommentJNI:
                case TASK_onReceiveGiftJNI:
                case TASK_onReceiveRoomAnimationJNI:
                    // Accumulating group: each call is kept, so three comments received while
                    // paused all reach native, in order.
                    synchronized (taskStackLock) {
                        taskStack.enqueue(t, false);
                    }
                    popTaskWithDelay();
                    break;
                case TASK_onLocaleChangedJNI:
                case TASK_onTapGiftButtonJNI:
                case TASK_onTapBulkGiftButtonJNI:
                case TASK_onThrowGiftFailedJNI:
                case TASK_setMonitorFrameVisibleJNI:
                case TASK_onPostCommentJNI:
                case TASK_onReceiveSupportJNI:
                case TASK_updateStageUsersJNI:
                case TASK_updateGiftListJNI:
                case TASK_updateCurrentUserJNI:
                case TASK_updateEventAndSupportJNI:
                case TASK_initSpecialGiftsJNI:
                case TASK_initBannersJNI:
                case TASK_setBackgroundImageJNI:
                case TASK_setTelopJNI:
                case TASK_showLevelUpEffectJNI:
                case TASK_clearAllStageGiftsJNI:
                case TASK_clearTemporaryGiftsJNI:
                case TASK_settleTemporaryGiftsJNI:
                case TASK_initRoomAnimationsJNI:
                case TASK_showDebugTargetPointEntireJNI:
                case TASK_showDebugTargetPointPlayerJNI:
                case TASK_hideDebugTargetPointJNI:
                case TASK_playFendanoBattleAuraJNI:
                case TASK_stopFendanoBattleAuraJNI:
                case TASK_setFendanoBattleAuraLevelJNI:
                    // Latest-only group: a pending task with the same id is replaced, so two calls
                    // to updateGiftList while paused send only the second body.
                    synchronized (taskStackLock) {
                        taskStack.enqueue(t, true);
                    }
                    popTaskWithDelay();
                    break;
            }
        }
    }

    /**
     * Debounces the flush: each call pushes it back, so a burst of held tasks is first tried 500
     * ms after the last one arrives.
     */
    private static void popTaskWithDelay() {
        sHandler.removeCallbacks(popTaskAndRun);
        sHandler.postDelayed(popTaskAndRun, 500);
    }

    /**
     * Cancels the pending flush and discards all held tasks; tasks already handed to the view with
     * queueEvent are not affected.
     */
    public static void clearStackTask() {
        sHandler.removeCallbacks(popTaskAndRun);
        synchronized (taskStackLock) {
            taskStack.clear();
        }
    }

    public static native void initBannersJNI(String json)
    ;

    /**
     * Logs the full banner JSON as a breadcrumb before dispatching it as a latest-only task.
     */
    public static void initBanners(final String json) {
        leaveBreadcrumb(json);
        runOnGLThread(new GLTask(TASK_initBannersJNI, new Runnable() {
            @Override
            public void run() {
                initBannersJNI(json);
            }
        }));

    }

    public static native void initSpecialGiftsJNI(String json);

    /**
     * Latest-only: while the view is paused, a second call replaces the first pending JSON.
     */
    public static void initSpecialGifts(final String json) {
        runOnGLThread(new GLTask(TASK_initSpecialGiftsJNI, new Runnable() {
            @Override
            public void run() {
                initSpecialGiftsJNI(json);
            }
        }));
    }

    /**
     * Supplies the key string that digest() uses for its HMAC.
     */
    public static native String getSRKeyJNI();

    public static native void finishJNI();

    public static native void enterRoomJNI(int id, boolean val);

    public static native void leaveRoomJNI();

    public static native void imageRequestSuccessCallbackJNI(int id, String path);

    public static native void imageRequestFailureCallbackJNI(int id, byte[] cache);

    public static native void showDialogCallbackJNI(int id);

    /**
     * Tells the native side which button of the dialog it asked for was pressed.
     */
    public static void showDialogCallback(final int id) {
        // In the immediate group, so a dialog answer is queued on the view even when it is not
        // rendering continuously.
        runOnGLThread(new GLTask(TASK_showDialogCallbackJNI, new Runnable() {
            @Override
            public void run() {
                showDialogCallbackJNI(id);
            }
        }));
    }

    public static native void onTapGiftButtonJNI(int id, boolean isFree, int quickSend);

    /**
     * Always sends quickSend as 1. Latest-only: two taps before rendering resumes deliver only the
     * second id and flag.
     */
    public static void onTapGiftButton(final int id, final boolean isFree) {
        runOnGLThread(new GLTask(TASK_onTapGiftButtonJNI, new Runnable() {
            @Override
            public void run() {
                onTapGiftButtonJNI(id, isFree, 1);
            }
        }));
    }

    public static native void onTapBulkGiftButtonJNI(int id, int num);

    /**
     * Latest-only under its own id, so a pending bulk tap does not replace a pending single tap
     * and the other way round.
     */
    public static void onTapBulkGiftButton(final int id, final int num) {
        runOnGLThread(new GLTask(TASK_onTapBulkGiftButtonJNI, new Runnable() {
            @Override
            public void run() {
                onTapBulkGiftButtonJNI(id, num);
            }
        }));
    }

    public static native void onThrowGiftFailedJNI();

    /**
     * Latest-only: repeated failures while paused collapse into one native call.
     */
    public static void onThrowGiftFailed() {
        runOnGLThread(new GLTask(TASK_onThrowGiftFailedJNI, new Runnable() {
            @Override
            public void run() {
                onThrowGiftFailedJNI();
            }
        }));
    }

    public static native void setBatterySaverModeEnabledJNI(boolean enabled);

    /**
     * Immediate group: queued on the view at once whatever its render mode.
     */
    public static void setBatterySaverModeEnabled(final boolean enabled) {
        runOnGLThread(new GLTask(TASK_setBatterySaverModeEnabledJNI, new Runnable() {
            @Override
            public void run() {
                setBatterySaverModeEnabledJNI(enabled);
            }
        }));
    }

    public static native void setMutedJNI(boolean muted);

    /**
     * Immediate group, so each toggle reaches native in call order and none is collapsed.
     */
    public static void setMuted(final boolean muted) {
        runOnGLThread(new GLTask(TASK_setMutedJNI, new Runnable() {
            @Override
            public void run() {
                setMutedJNI(muted);
            }
        }));
    }

    public static native void setMonitorFrameVisibleJNI(boolean visible);

    /**
     * Latest-only: only the last visibility set while paused is applied.
     */
    public static void setMonitorFrameVisible(final boolean visible){
        runOnGLThread(new GLTask(TASK_setMonitorFrameVisibleJNI, new Runnable() {
            @Override
            public void run() {
                setMonitorFrameVisibleJNI(visible);
            }
        }));
    }

    public static native void onPostCommentJNI(String comment);

    /**
     * Latest-only: posting "a" and then "b" while the view is paused delivers only "b" to native.
     */
    public static void onPostComment(final String comment) {
        runOnGLThread(new GLTask(TASK_onPostCommentJNI, new Runnable() {
            @Override
            public void run() {
                onPostCommentJNI(comment);
            }
        }));
    }

    public static native void onOrientationChangedJNI(boolean isPortrait);

    /**
     * Immediate group, so orientation reaches native without waiting for continuous rendering.
     */
    public static void onOrientationChanged(final boolean isPortrait) {
        runOnGLThread(new GLTask(TASK_onOrientationChangedJNI, new Runnable() {
            @Override
            public void run() {
                onOrientationChangedJNI(isPortrait);
            }
        }));
    }

    public static native void onReceiveCommentJNI(String json);

    /**
     * Accumulating group: every comment is held and flushed in arrival order.
     */
    public static void onReceiveComment(final String comment) {
        runOnGLThread(new GLTask(TASK_onReceiveCommentJNI, new Runnable() {
            @Override
            public void run() {
                onReceiveCommentJNI(comment);
            }
        }));
    }

    public static native void onReceiveGiftJNI(String json);

    /**
     * Accumulating group, like comments: no gift is replaced while paused.
     */
    public static void onReceiveGift(final String gift) {
        runOnGLThread(new GLTask(TASK_onReceiveGiftJNI, new Runnable() {
            @Override
            public void run() {
                onReceiveGiftJNI(gift);
            }
        }));
    }

    public static native void onReceiveSupportJNI(String support);

    /**
     * Latest-only, unlike comments and gifts: only the newest pending support payload is kept.
     */
    public static void onReceiveSupport(final String support) {
        runOnGLThread(new GLTask(TASK_onReceiveSupportJNI, new Runnable() {
            @Override
            public void run() {
                onReceiveSupportJNI(support);
            }
        }));
    }

    public static native void updateStageUsersJNI(String body);

    /**
     * Latest-only per id: pending stage users, gift list, current user and event updates each keep
     * their own newest body.
     */
    public static void updateStageUsers(final String body) {
        runOnGLThread(new GLTask(TASK_updateStageUsersJNI, new Runnable() {
            @Override
            public void run() {
                updateStageUsersJNI(body);
            }
        }));
    }

    public static native void updateGiftListJNI(String body);

    /**
     * Latest-only: a newer gift list body replaces a pending older one.
     */
    public static void updateGiftList(final String body) {
        runOnGLThread(new GLTask(TASK_updateGiftListJNI, new Runnable() {
            @Override
            public void run() {
                updateGiftListJNI(body);
            }
        }));
    }

    public static native void updateCurrentUserJNI(String body);

    /**
     * Latest-only: only the newest pending user body reaches native.
     */
    public static void updateCurrentUser(final String body) {
        runOnGLThread(new GLTask(TASK_updateCurrentUserJNI, new Runnable() {
            @Override
            public void run() {
                updateCurrentUserJNI(body);
            }
        }));
    }

    public static native void updateEventAndSupportJNI(String body);

    /**
     * Latest-only: only the newest pending event and support body reaches native.
     */
    public static void updateEventAndSupport(final String body) {
        runOnGLThread(new GLTask(TASK_updateEventAndSupportJNI, new Runnable() {
            @Override
            public void run() {
                updateEventAndSupportJNI(body);
            }
        }));
    }

    public static native void setTelopJNI(String telop);

    /**
     * Latest-only: the last telop set while paused wins.
     */
    public static void setTelop(final String telop) {
        runOnGLThread(new GLTask(TASK_setTelopJNI, new Runnable() {
            @Override
            public void run() {
                setTelopJNI(telop);
            }
        }));
    }

    public static native void setBackgroundImageJNI(String group);

    /**
     * Latest-only: the last background group set while paused wins.
     */
    public static void setBackgroundImage(final String group) {
        runOnGLThread(new GLTask(TASK_setBackgroundImageJNI, new Runnable() {
            @Override
            public void run() {
                setBackgroundImageJNI(group);
            }
        }));
    }

    public static native void showLevelUpEffectJNI();

    /**
     * Latest-only: several triggers while paused collapse into one effect.
     */
    public static void showLevelUpEffect() {
        runOnGLThread(new GLTask(TASK_showLevelUpEffectJNI, new Runnable() {
            @Override
            public void run() {
                showLevelUpEffectJNI();
            }
        }));
    }

    public static native void clearAllStageGiftsJNI();

    /**
     * Latest-only, held until the view renders continuously.
     */
    public static void clearAllStageGifts() {
        runOnGLThread(new GLTask(TASK_clearAllStageGiftsJNI, new Runnable() {
            @Override
            public void run() {
                clearAllStageGiftsJNI();
            }
        }));
    }

    public static native void clearTemporaryGiftsJNI();

    /**
     * Latest-only. Held order follows the last call per id: clear, settle, then clear again while
     * paused gives [settle, clear].
     */
    public static void clearTemporaryGifts() {
        runOnGLThread(new GLTask(TASK_clearTemporaryGiftsJNI, new Runnable() {
            @Override
            public void run() {
                clearTemporaryGiftsJNI();
            }
        }));
    }

    public static native void settleTemporaryGiftsJNI();
    /**
     * Latest-only, with the ordering rule shown for clearTemporaryGifts.
     */
    public static void settleTemporaryGifts() {
        runOnGLThread(new GLTask(TASK_settleTemporaryGiftsJNI, new Runnable() {
            @Override
            public void run() {
                settleTemporaryGiftsJNI();
            }
        }));
    }

    public static native void initRoomAnimationsJNI(String animations);
    /**
     * Latest-only: a newer animation definition replaces a pending older one.
     */
    public static void initRoomAnimations(final String animations) {
        runOnGLThread(new GLTask(TASK_initRoomAnimationsJNI, new Runnable() {
            @Override
            public void run() {
                initRoomAnimationsJNI(animations);
            }
        }));
    }

    public static native void onReceiveRoomAnimationJNI(String context);
    /**
     * Accumulating group: every room animation received while paused is kept and replayed in
     * order.
     */
    public static void onReceiveRoomAnimation(final String context) {
        runOnGLThread(new GLTask(TASK_onReceiveRoomAnimationJNI, new Runnable() {
            @Override
            public void run() {
                onReceiveRoomAnimationJNI(context);
            }
        }));
    }

    public static native void onReceiveLiveEndJNI();
    /**
     * Immediate group, so live end is queued even when the view is not rendering continuously.
     */
    public static void onReceiveLiveEnd() {
        runOnGLThread(new GLTask(TASK_onReceiveLiveEndJNI, new Runnable() {
            @Override
            public void run() {
                onReceiveLiveEndJNI();
            }
        }));
    }

    public static native void resetStageGiftsJNI();

    /**
     * Immediate group.
     */
    public static void resetStageGifts() {
        runOnGLThread(new GLTask(TASK_resetStageGiftsJNI, new Runnable() {
            @Override
            public void run() {
                resetStageGiftsJNI();
            }
        }));
    }

    public static native void setGiftAnimationEnableJNI(boolean enable);

    /**
     * Immediate group, so each enable change is queued in call order.
     */
    public static void setGiftAnimationEnable(final boolean enable) {
        runOnGLThread(new GLTask(TASK_setGiftAnimationEnableJNI, new Runnable() {
            @Override
            public void run() {
                setGiftAnimationEnableJNI(enable);
            }
        }));
    }

    public static native void showDebugTargetPointEntireJNI();

    /**
     * Latest-only under its own id; a pending hide does not remove a pending show, and both run in
     * list order.
     */
    public static void showDebugTargetPointEntire() {
        runOnGLThread(new GLTask(TASK_showDebugTargetPointEntireJNI, new Runnable() {
            @Override
            public void run() {
                showDebugTargetPointEntireJNI();
            }
        }));
    }

    public static native void showDebugTargetPointPlayerJNI();

    /**
     * Latest-only under its own id, separate from the entire-view point.
     */
    public static void showDebugTargetPointPlayer() {
        runOnGLThread(new GLTask(TASK_showDebugTargetPointPlayerJNI, new Runnable() {
            @Override
            public void run() {
                showDebugTargetPointPlayerJNI();
            }
        }));
    }

    public static native void hideDebugTargetPointJNI();

    /**
     * Latest-only: repeated hides while paused collapse into one.
     */
    public static void hideDebugTargetPoint() {
        runOnGLThread(new GLTask(TASK_hideDebugTargetPointJNI, new Runnable() {
            @Override
            public void run() {
                hideDebugTargetPointJNI();
            }
        }));
    }

    public static native void setStirUpAnimationEnableJNI(boolean enable);

    /**
     * Sends the flag through the StirUp native call and task id; immediate group.
     */
    public static void setEventAnimationEnable(final boolean enable) {
        runOnGLThread(new GLTask(TASK_setStirUpAnimationEnableJNI, new Runnable() {
            @Override
            public void run() {
                setStirUpAnimationEnableJNI(enable);
            }
        }));
    }

    public static native void playFendanoBattleAuraJNI();

    /**
     * Latest-only. Play and stop use different ids, so a pending stop does not cancel a pending
     * play; both run in list order.
     */
    public static void playFendanoBattleAura() {
        runOnGLThread(new GLTask(TASK_playFendanoBattleAuraJNI, new Runnable() {
            @Override
            public void run() {
                playFendanoBattleAuraJNI();
            }
        }));
    }

    public static native void stopFendanoBattleAuraJNI();

    /**
     * Latest-only under its own id.
     */
    public static void stopFendanoBattleAura() {
        runOnGLThread(new GLTask(TASK_stopFendanoBattleAuraJNI, new Runnable() {
            @Override
            public void run() {
                stopFendanoBattleAuraJNI();
            }
        }));
    }

    public static native void setFendanoBattleAuraLevelJNI(int level);

    /**
     * Latest-only: only the last level set while paused is sent.
     */
    public static void setFendanoBattleAuraLevel(final int level) {
        runOnGLThread(new GLTask(TASK_setFendanoBattleAuraLevelJNI, new Runnable() {
            @Override
            public void run() {
                setFendanoBattleAuraLevelJNI(level);
            }
        }));
    }

    public static native void setASTCTargetUserJNI(boolean flag);

    /**
     * Immediate group, like the other two ASTC settings.
     */
    public static void setASTCTargetUser(final boolean flag) {
        runOnGLThread(new GLTask(TASK_setASTCTargetUserJNI, new Runnable() {
            @Override
            public void run() {
                setASTCTargetUserJNI(flag);
            }
        }));
    }

    public static native void setASTCTargetAssetConfigJNI(String config);

    /**
     * Immediate group: the config string is queued at once.
     */
    public static void setASTCTargetAssetConfig(final String config) {
        runOnGLThread(new GLTask(TASK_setASTCTargetAssetConfigJNI, new Runnable() {
            @Override
            public void run() {
                setASTCTargetAssetConfigJNI(config);
            }
        }));
    }

    public static native void setASTCDeviceGateConfigJNI(String minPreloadMemMB, String memThresholdGB);

    /**
     * Immediate group: both strings are passed to native unchanged.
     */
    public static void setASTCDeviceGateConfig(final String minPreloadMemMB, final String memThresholdGB) {
        runOnGLThread(new GLTask(TASK_setASTCDeviceGateConfigJNI, new Runnable() {
            @Override
            public void run() {
                setASTCDeviceGateConfigJNI(minPreloadMemMB, memThresholdGB);
            }
        }));
    }

    /**
     * Delegates to DeviceUtils.getAvatarPath for the user id.
     */
    public static String getAvatarImageURL(int userId) {
        return DeviceUtils.getAvatarPath(userId);
    }

    /**
     * キャッシュの有無
     */
    public static boolean cachedImageExists(String imageURL) {
        // The ImageFileCache singleton for the app, keyed by image URL, is shared with
        // getCachedImagePath, storeCachedImageData and the download path.
        ImageFileCache cache = ImageFileCache.getInstance(AppHolder.getApp());
        return cache.contains(imageURL);
    }

    public static String getCachedImagePath(String imageURL) {
        ImageFileCache cache = ImageFileCache.getInstance(AppHolder.getApp());
        return cache.toFilePath(imageURL);
    }

    /**
     * Writes raw bytes under the URL key; the boolean that put returns is discarded here.
     */
    public static void storeCachedImageData(String imageURL, byte[] imageData) {
        ImageFileCache cache = ImageFileCache.getInstance(AppHolder.getApp());
        cache.put(imageURL, imageData);
    }

    public static void loadImage(final int id, final String imageURL) {
        // Posts the download start to sHandler; the outcome returns through ImageLoadCallback into
        // deliverImageResponse.
        sHandler.post(new ImageLoadTask(imageURL, id));
    }

    public static void deliverImageResponse(int id, String url, Response response) {
        // Entry point for ImageLoadCallback; a null response means the download failed.
        callImageRequestCallback(id, url, response);
    }

    @SuppressWarnings("UnusedReturnValue")
    public static String getLocale(String lcode) {
        // Only "zh" is extended with the default locale's country, e.g. country "TW" gives
        // "zh-TW"; any other code is returned as given. A null lcode throws here.
        if (lcode.equals("zh")) {
            // zh の場合は国コードを付与する
            String country = Locale.getDefault().getCountry();
            lcode = lcode + "-" + country;
        }
        return lcode;
    }

    public static String getCsrfToken() { return WebUtils.emptyValue(); }

    public static String debugBasicAuth() { return ""; }

    /**
     * Stores a successful body in the file cache, then reports success or failure to native for
     * this id as a GL task. Success requires a non-null successful response, a body, and a cache
     * put that returns true.
     */
    private static void callImageRequestCallback(int id, final String url, Response response) {
        boolean cache = false;
        try {
            if (response != null && response.isSuccessful()) {
                // save to cache
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        ImageFileCache cache_obj = ImageFileCache.getInstance(AppHolder.getApp());
                        // The result of put decides the outcome, so a body that downloads but
                        // fails to store is reported as a failure.
                        cache = cache_obj.put(url, body.bytes());
                    }
                } catch (IOException e) {
                    AppLogger.logError(e);
                } catch (OutOfMemoryError e) {
                    // bytes() で起こりうる例外
                    AppLogger.logObject("Image too large: " + url);
                }
            }
            if (cache) {
                // Runs in the accumulating group, so no image result for another id is replaced
                // while paused.
                runOnGLThread(new GLTask(TASK_imageRequestSuccessCallbackJNI, new Runnable() {
                    @Override
                    public void run() {
                        // The cached file path is read when the task runs on the GL thread, not
                        // when the response arrives.
                        String imagePath = getCachedImagePath(url);
                        PlatformFunctions.imageRequestSuccessCallbackJNI(id, imagePath);
                    }
                }));
            } else {
                AppLogger.logObject("Image Load Failed : " + response);
                // Failure always passes an empty byte array, never cached data.
                final byte[] empty = new byte[0];
                runOnGLThread(new GLTask(TASK_imageRequestFailureCallbackJNI, new Runnable() {
                    @Override
                    public void run() {
                        PlatformFunctions.imageRequestFailureCallbackJNI(id, empty);
                    }
                }));
            }
        } finally {
            // Closes the response on every path, including when reading or caching throws.
            if (response != null) {
                response.close();
            }
        }
    }

    public static void recordNonFatalError(String message, String stack_trace) {
        // Forwards a native error message and stack trace to the crash reporter as a non-fatal
        // error.
        CrashReporter.recordCocosError(message, stack_trace);
    }

    /**
     * Logs the message with a fixed tag prefix so it can be told apart from Java-side logs.
     */
    public static void sendErrorLog(String message) { AppLogger.logObject("[cocos2dx] " + message); }

    public static void onAvatarTapped(final int userId, final String nickname) {
        // Runs on sHandler and shows the user popup only when a room fragment and its live info
        // exist, passing the live room id.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                RoomFragment f = getRoomFragment();
                if (f != null) {
                    LiveInfo info = f.getLiveInfo();
                    if (info != null) {
                        UserPopupViewModel.show(f.getActivity(), userId, info.room_id, false);
                    }
                }
            }
        });
    }

    public static void onBannerTapped(String url) {
        // Opens the URL in a web dialog on the activity's UI thread; nothing happens without a
        // fragment or activity.
        if (showroomFragmentInstance != null) {
            Activity activity = showroomFragmentInstance.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> WebNavigationKt.openWebDialogFromFragment(showroomFragmentInstance, url, new Destination.Web.DialogArgs(false, false)));
            }
        }
    }

    public static void onShowAnimationGiftWithMessage(String message, String kind) {
        // Runs on the calling thread, without posting to a handler.
        if (getRoomFragment() != null) {
            getRoomFragment().addSystemComment(message, kind);
        }
    }

    public static void onLiveSceneTapped() {
        // Runs on the calling thread; does nothing without a room fragment.
        if (roomFragmentInstance != null) {
            roomFragmentInstance.postRoomRefresh();
        }
    }

    public static void onDidLeaveRoom() {
        // Posted to sHandler, so onRoomLeft runs on the handler's thread after the GL task that
        // called this has finished.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                ShowRoomFragment f = getShowroomFragment();
                if (f != null) {
                    f.onRoomLeft();
                }
                getLeaveRoomListener();
            }
        });
    }

    public static native void onLocaleChangedJNI();
    public static void onLocaleChanged() {
        runOnGLThread(new GLTask(TASK_onLocaleChangedJNI, new Runnable() {
            @Override
            public void run() {
                onLocaleChangedJNI();
            }
        }));
    }

    public static void leaveBreadcrumb(String message) {
        AppLogger.logBreadcrumb(message);
    }

    public static void onApplicationDidFinishLaunching() {
        // Sets the flag before resuming, so the current fragment, and any code checking the flag
        // later, sees launch as finished.
        isApplicationDidFinishLaunching = true;
        if (showroomFragmentInstance != null) {
            //noinspection ConstantConditions
            showroomFragmentInstance.resumeEnter();
        }
    }

    public static void syncScrollView(float commentScroll, float titleY, float splitY, float roomModalDistance, float screenScale) {
        // Subtracts the title offset and the split offset scaled by screenScale: 800 - 100 - 2 ×
        // 50 = 600. splitY itself goes to the fragment unscaled.
        float roomModalDistanceResized = roomModalDistance - titleY - screenScale * splitY;
        if (roomFragmentInstance != null) {
            roomFragmentInstance.onZoomChanged(commentScroll, roomModalDistanceResized, splitY);
        }
    }

    public static String digest(String key) {
        try {
            // Computes HMAC-SHA256 over the UTF-8 bytes of key, keyed by the UTF-8 bytes of
            // getSRKeyJNI().
            Mac mac = Mac.getInstance("hmacSHA256");
            mac.init(new SecretKeySpec(getSRKeyJNI().getBytes("UTF-8"), "hmacSHA256"));

            byte[] rawHmac = mac.doFinal(key.getBytes("UTF-8"));
            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < rawHmac.length; i++) {
                // Masking to 0 to 255 avoids negative bytes; values below 0x10 get a leading zero,
                // so 0x0a becomes "0a" and a 32-byte MAC gives 64 lowercase hex characters.
                int b = rawHmac[i] & 0xFF;
                if (b < 0x10) {
                    hash.append('0');
                }
                hash.append(Integer.toHexString(b));
            }
            return hash.toString();
        } catch (Exception e) {
            AppLogger.logObject("digest:" + e);
            return null;
        }
    }

    public static void leaveRoom() {
        leaveRoom(true);
    }

    /**
     * Leaves a breadcrumb, then queues the native leave in the immediate group. When flag is true,
     * onDidLeaveRoom runs after leaveRoomJNI on the GL thread.
     */
    public static void leaveRoom(final boolean flag) {
        leaveBreadcrumb("start leaveRoom");
        runOnGLThread(new GLTask(TASK_leaveRoomJNI, new Runnable() {
            @Override
            public void run() {
                leaveRoomJNI();
                // With flag false the native leave still runs, but the fragment's onRoomLeft is
                // never posted.
                if (flag) {
                    onDidLeaveRoom();
                }
            }
        }));
    }

    public static void leaveRoom(LeaveRoomListener l) {
        leaveRoom();
    }

    /**
     * Immediate group: queued on the view even when it is not rendering continuously.
     */
    public static void finish() {
        runOnGLThread(new GLTask(TASK_finishJNI, new Runnable() {
            @Override
            public void run() {
                finishJNI();
            }
        }));
    }

    /**
     * Immediate group, so entering a room is never held or replaced by a later enter.
     */
    public static void enterRoom(final int roomId, final boolean isEnterGate) {
        runOnGLThread(new GLTask(TASK_enterRoomJNI, new Runnable() {
            @Override
            public void run() {
                enterRoomJNI(roomId, isEnterGate);
            }
        }));
    }
}
