/*
 * Static helpers over the shared RoomHistoryStack obtained from ShowRoomSingleton, which records
 * the rooms a viewer moved through so they can go back. pushRoomHistory records the room being
 * left. popPreviousRoom returns to the latest room, or resets the listener when the history is
 * empty. The age verification and leave-room dialogs end in that same pop when the viewer backs
 * out.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import analytics.AppLogger;

import app.dialog2.BackgroundDialogHelper;
import app.dialog2.DialogHelper;
import app.di2.AppHolder;
import app.net.ActivityApiCallback;
import app.net.AppConfigAccessor;
import app.room.ui.RoomStateListener;
import app.room.ui.ShowRoomSingleton;
import app.util3.BirthdayDialogs;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.AgeVerificationResponse;
import jp.obtarel.showroom.data.source.remote.net.value.RoomType;

import retrofit2.Call;
import retrofit2.Response;

public class RoomHistoryHelper {

    /**
     * Removes the top entry only when it is the given room; an empty stack or a different top
     * leaves the history unchanged.
     */
    public static void popIfCurrentRoom(int roomId) {
        RoomHistoryStack roomHistoryStack = ShowRoomSingleton.getInstance(
                AppHolder.getApp().getApplicationContext());

        if (roomHistoryStack.hasRooms()) {
            RoomHistoryStack.RoomHistoryEntry top = roomHistoryStack.peekTop();
            if (top.roomId == roomId) {
                roomHistoryStack.popTop();
            }
        }
    }

    /**
     * next runs after the server accepts an anonymous age entry, stop runs when entry is held at a
     * dialog, and onSuccess runs after a logged-in user confirms the birthday dialog.
     */
    public interface RoomExitCallback {
        void next();
        void stop();
        void onSuccess();
    }

    public static void clearRoomHistory() {
        ShowRoomSingleton.getInstance(
                AppHolder.getApp().getApplicationContext()).clear();
    }

    /**
     * Logged-in users get the birthday dialog, and stop is called at once, before any answer; the
     * dialog's confirm calls onSuccess and its cancel goes back a room. Other users enter a
     * birthday, which is sent to the server for this room.
     */
    public static Dialog showAgeVerificationDialog(int roomId, Activity activity, RoomStateListener roomStateListener, RoomExitCallback exitCallback) {
        if (AppHolder.getApp().userHelper.hasLoginSession()) {
            Dialog dialog = BirthdayDialogs.createBirthdayDialog(activity, new BirthdayDialogs.BirthdayDialogListener() {
                @Override
                public void onConfirmed() {
                    exitCallback.onSuccess();
                }

                @Override
                public void onCanceled() {
                    popPreviousRoom(roomStateListener);
                }
            });
            exitCallback.stop();
            return dialog;
        } else {
            return BackgroundDialogHelper.create(activity).showAnonymousBirthdayInput(activity, new DialogHelper.BirthdayInputCallback() {

                @Override
                public void onConfirm(DialogInterface dialog, int year, int month, int day) {
                    // The callback's month is sent plus one, so 0 is sent as 1.
                    AppConfigAccessor.getSettingsFor(activity).getApi().submitAgeVerification(roomId, year, month + 1, day).enqueue(new ActivityApiCallback<AgeVerificationResponse>(activity) {
                        @Override
                        public void onFinished(Response<AgeVerificationResponse> response) {
                            // Goes back to the previous room from this callback, separately from
                            // the pass or fail handling in onSuccess.
                            popPreviousRoom(roomStateListener);
                        }

                        @Override
                        public void onSuccess(Call<AgeVerificationResponse> call, Response<AgeVerificationResponse> response) {
                            if (response.body().is_passed) {
                                exitCallback.next();
                            } else {
                                // A failed check shows the server's restriction message in a leave
                                // dialog and stops entry.
                                String message = response.body().age_restriction_message;
                                showLeaveRoomDialog(message, activity, roomStateListener);
                                exitCallback.stop();
                            }
                        }
                    });
                }

                @Override
                public void onCanceled() {
                    popPreviousRoom(roomStateListener);
                }
            });
        }
    }

    /**
     * Records the room being left, with the given type, only when moving to a different room from
     * a loaded one (id not 0). Example: 12 to 15 pushes 12, while 12 to 12 or 0 to 15 pushes
     * nothing.
     */
    public static void pushRoomHistory(int currentLoadingRoomId, int nextRoomId, @RoomType.Type int type) {
        RoomHistoryStack roomHistoryStack = ShowRoomSingleton.getInstance(
                AppHolder.getApp().getApplicationContext());
        if (nextRoomId != currentLoadingRoomId && currentLoadingRoomId != 0) {
            AppLogger.logInfoObject("RoomHistory: push current[" + currentLoadingRoomId + "] next[" + nextRoomId + "] type[" + type + "]");
            roomHistoryStack.push(currentLoadingRoomId, type);
        }
    }

    /**
     * Pops the latest room and asks the listener to switch to it; with an empty history the
     * listener is reset instead.
     */
    public static void popPreviousRoom(RoomStateListener roomStateListener) {
        RoomHistoryStack roomHistoryStack = ShowRoomSingleton.getInstance(
                AppHolder.getApp().getApplicationContext());
        if (roomHistoryStack.hasRooms()) {
            RoomHistoryStack.RoomHistoryEntry prevRoom = roomHistoryStack.popTop();
            AppLogger.logInfoObject("RoomHistory: pop prevRoom[" + prevRoom + "]");
            roomStateListener.onStateChanged(prevRoom.roomId, false);
        } else {
            roomStateListener.onStateReset();
        }
    }

    public static Dialog showLeaveRoomDialog(String message, Activity activity, RoomStateListener roomStateListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.L_LEAVE_ROOM, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popPreviousRoom(roomStateListener);
            }
        });
        // Not cancelable, so the leave button is the only way out, and it always goes back a room.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
