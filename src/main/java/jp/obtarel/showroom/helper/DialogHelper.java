/*
 * Builds and shows the app's confirmation, notice, selection and progress dialogs with AppCompat
 * alert dialog builders, attaching click listeners that run caller callbacks, open other screens
 * or settings, or write flags to SettingsPref_ and UserPref_. Each show method builds its dialog
 * and shows it at once on the calling thread, and the preference fields it writes through are
 * assigned by the DialogHelper_ subclass, which also reroutes several of these methods onto the
 * main thread. One flow chains dialogs: the room tutorial's OK button can open the background
 * playback choice, which then records in UserPref_ that a choice was made.
 */
package jp.obtarel.showroom.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.billing.ShowGoldActivity;
import jp.obtarel.showroom.feature.room.IUrlOpener;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.pref.SettingsPref_;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.ImageUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;
import jp.obtarel.showroom.util.logger.log.ViewLog;

/**
 * Shows the app'androidx.appcompat.app.AlertDialog dialogs. The fields are filled by DialogHelper_, so a plain instance leaves them
 * null and any method that uses settingsPref or userPref would throw.
 */
public class DialogHelper {
    /**
     * Public constant with no use in this class; other code may read it as a key for this helper.
     */
    public static final String NAME = "dialog";
    SettingsPref_ settingsPref;
    UserPref_ userPref;
    /**
     * Assigned alongside the two prefs but never read by any method in this class.
     */
    JsonNetworkClient jsonNetworkClient;

    private static final int ID_PROFILE = 0;
    private static final int ID_REPORT_DO = 1;

    /**
     * Lets a caller supply the leave action without implementing DialogInterface.OnClickListener
     * itself.
     */
    public static abstract class ConfirmLeaveRoomCallback {
        public abstract void leave();
    }
    public static abstract class ConfirmNotEnoughShowGoldCallback {
        public abstract void buyGold();
    }

    /**
     * A null callback is tolerated: Yes then only closes the dialog, and the neutral button always
     * just closes it.
     */
    public void showConfirmLeaveRoom(Activity activity, final ConfirmLeaveRoomCallback callback) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(R.string.room_menu_leave_confirm);
        builder.setPositiveButton(R.string.yes_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.leave();
                    }
                });
        builder.setNeutralButton(R.string.no_cancel, null);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public void showInsufficientGift(Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.room_gift_not_enough_gift);
        builder.setMessage(R.string.room_gift_not_enough_gift_comment);
        builder.setPositiveButton(R.string.notification_ok, null);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes hands the activity to ShowGoldActivity.start, so the purchase screen opens on top of the
     * caller; the neutral button only dismisses.
     */
    public void showInsufficientShowGold(final Activity activity){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(R.string.room_gift_not_enough_show_gold);
        builder.setPositiveButton(R.string.not_enough_show_gold_dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShowGoldActivity.start(activity);
            }
        });
        builder.setNeutralButton(R.string.dialog_negative,null);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        // The view log goes out on each call right after the dialog appears, whether or not the
        // user then buys.
        alert.show();
        // ログを送信
        Logger.send(new ViewLog("vc.lacking_vc"));
    }

    /**
     * The opener and url are captured by the positive button, so the page opens only when the user
     * taps it; imageUrl is loaded later into the inflated layout.
     */
    public void showLotteryDialog(final Activity activity, final IUrlOpener opener, String imageUrl, final String url) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.lottery_drawing_end);
        builder.setPositiveButton(R.string.lottery_show_web, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                opener.openURL(url);
            }
        });
        builder.setNegativeButton(R.string.choose_later, null);
        builder.setNeutralButton(R.string.lottery_disable_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds its own SettingsPref_ from the application rather than using the
                // settingsPref field, so turning the lottery dialog off works even on a plain
                // instance whose fields are null.
                App_ app = App_.getInstance();
                SettingsPref_ p = new SettingsPref_(app);
                p.enableLotteryDialog().put(false);
            }
        });
        // With cancel disabled, back and outside taps do nothing, so one of the three buttons
        // decides the outcome.
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_lottery_dialog, null);

        ImageView content = (ImageView) view.findViewById(R.id.lotteryImage);
        // Picasso loads asynchronously and fit() scales to the ImageView's laid-out size, so the
        // image may appear after the dialog is already visible.
        Picasso.get()
                .load(imageUrl)
                .fit()
                .into(content);

        builder.setView(view);

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Passes the id to PlatformFunctions.showDialogCallback unchanged; nothing in this class calls
     * it.
     */
    public void callbackNative(int id) {
        PlatformFunctions.showDialogCallback(id);
    }


    public void showRoomTutorialDialog(final Activity activity, final boolean needToShowBGPlayDialog) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.room_guide_dialog_title);

        builder.setPositiveButton(R.string.notification_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On a DialogHelper_ this call dispatches to the subclass override, so the second
                // dialog is posted to the main thread and shown after this one has closed.
                if (needToShowBGPlayDialog) {
                    showInitialBackgroundPlaybackSettingsDialog(activity);
                }
            }
        });

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.room_tutorial_dialog, null);

        //チントカラー付け
        ViewGroup contentFrame = (ViewGroup) view.findViewById(R.id.content_frame);
        int tintColor = activity.getResources().getColor(R.color.tint_boyishRed);
        // Only direct children of content_frame are tinted; an ImageView nested inside another
        // group in that frame keeps its own colour.
        for(int i = 0; i < contentFrame.getChildCount(); i++){
            View v = contentFrame.getChildAt(i);
            if(v instanceof ImageView){
                ImageUtil.setTintToImageView((ImageView) v,tintColor);
            }
        }

        builder.setView(view);

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
        // 表示済みにする
        userPref.SR_IS_ROOM_TUTORIAL_SHOWN().put(true);
    }

    /**
     * No cancel flag is set, so dismissing with back or an outside tap writes neither pref and the
     * question stays unanswered.
     */
    public void showInitialBackgroundPlaybackSettingsDialog(final Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.show_initial_background_playback_settings_title);
        builder.setMessage(R.string.show_initial_background_playback_settings_message);
        builder.setPositiveButton(R.string.show_initial_background_playback_settings_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingsPref.enableBackgroundPlayback().put(true);
                // Both buttons mark the choice as made; only the value of enableBackgroundPlayback
                // and the toast on refusal differ.
                userPref.SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED().put(true);
            }
        });
        builder.setNegativeButton(R.string.show_initial_background_playback_settings_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingsPref.enableBackgroundPlayback().put(false);
                userPref.SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED().put(true);
                UiUtil.showToast(R.string.show_initial_background_playback_settings_canceled);
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestDozeWhiteListIfNeeded(final Activity activity) {

        // On API 23 and above the dialog appears only while the app is still subject to battery
        // optimization; once it is exempted this method does nothing visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
            boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
            if (!isIgnoringOptimizations) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.request_dozewhite_list_dialog_title);
                builder.setMessage(R.string.request_whitelist_in_doze_dialog_message);
                builder.setPositiveButton(R.string.request_whitelist_in_doze_dialog_positive, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtil.openIgnoreBatteryOptimizationSettings(activity);
                    }
                });
                builder.setNegativeButton(R.string.dialog_negative, null);
                builder.create().show();
            }
        }else {
            Logger.infof("Already ignored battery optimizations.");
        }
    }

    /**
     * closeListener runs on the negative button; the two Runnables wrap the settings launch and
     * either may be null.
     */
    public void showResourcePermissionLackDialog(final Activity activity, DialogInterface.OnClickListener closeListener, final Runnable actionBeforeOpenSetting, final Runnable actionAfterOpenSetting) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(CommonUtil.str(R.string.resource_permission_dialog_message));

        builder.setPositiveButton(R.string.resource_permission_dialog_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order is fixed: the before action runs, the app-details settings screen for this
                // package is started, then the after action runs; startActivity does not wait for
                // the user, so the after action runs right away.
                if(actionBeforeOpenSetting != null) actionBeforeOpenSetting.run();
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
                if(actionAfterOpenSetting != null) actionAfterOpenSetting.run();
            }
        });

        builder.setNegativeButton(R.string.dialog_negative, closeListener);

        // Not cancelable, so the user must pick opening settings or the negative button and
        // closeListener is the only way out without leaving.
        builder.setCancelable(false);

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * はい，いいえを選択するダイアログを表示する
     *
     * @param activity    親アクティビティ
     * @param title       タイトル
     * @param message     内容
     * @param yesCallback はいのコールバック
     * @param noCallback  いいえのコールバック
     */
    public void showYesNoDialog(Activity activity, String title, String message, DialogInterface.OnClickListener yesCallback, DialogInterface.OnClickListener noCallback) {
        // Always cancelable; on a DialogHelper_ this still reaches the subclass's six-argument
        // override, so it is posted to the main thread as well.
        showYesNoDialog(activity, title, message, yesCallback, noCallback, true);
    }

    /**
     * はい，いいえを選択するダイアログを表示する
     *
     * @param activity    親アクティビティ
     * @param title       タイトル
     * @param message     内容
     * @param yesCallback はいのコールバック
     * @param noCallback  いいえのコールバック
     * @param cancelable  キャンセル可能かどうか
     */
    public void showYesNoDialog(Activity activity, String title, String message, DialogInterface.OnClickListener yesCallback, DialogInterface.OnClickListener noCallback, boolean cancelable) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // A null or empty title or message is left off instead of showing a blank header or body.
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        if (message != null && !message.isEmpty())
            builder.setMessage(message);

        builder.setPositiveButton(R.string.yes_ok, yesCallback);
        builder.setNegativeButton(R.string.no_cancel, noCallback);

        androidx.appcompat.app.AlertDialog alert = builder.create();
        // Cancelable is set on the built dialog, so with true a back press or outside tap closes
        // it without calling either callback.
        alert.setCancelable(cancelable);
        alert.show();
    }

    /**
     * OKだけを選択するダイアログを表示する
     *
     * @param activity   親アクティビティ
     * @param title      タイトル
     * @param message    内容
     * @param okCallback OKを押したときのコールバック
     */
    public void showOkDialog(Activity activity, String title, String message, DialogInterface.OnClickListener okCallback) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        if (message != null && !message.isEmpty())
            builder.setMessage(message);

        builder.setPositiveButton(R.string.notification_ok, okCallback);
        // The OK button is the only way to close this dialog, so okCallback, when given, always
        // runs on dismissal.
        builder.setCancelable(false);

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public void showSelectionDialog(Activity activity, String title, final String[] items, int defaultValue, final DialogInterface.OnClickListener callback) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        // defaultValue is the index checked at first; callback gets the tapped index, and a
        // single-choice list stays open after a tap, so the callback must dismiss the dialog
        // itself if that is wanted.
        builder.setSingleChoiceItems(items, defaultValue, callback);
        builder.setNegativeButton(R.string.cancel_button, null);
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }

    public void showSelectionDialog(Activity activity, String title, final String[] items, final DialogInterface.OnClickListener callback) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        // A plain item list closes the dialog as soon as an item is tapped and passes its index to
        // callback.
        builder.setItems(items, callback);
        builder.setNegativeButton(R.string.cancel_button, null);

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public ProgressDialog showProgressDialog(Activity activity, String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);

        // Before Lollipop the window background is made transparent; later versions keep the
        // default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A null or empty message falls back to the loading_message string.
        progressDialog.setMessage(message != null && !message.isEmpty() ? message : activity.getResources().getString(R.string.loading_message));
        progressDialog.show();
        // The dialog is returned still showing; the caller owns it and must dismiss it.
        return progressDialog;
    }

    /**
     * Plain value holder whose toString returns text, so an ArrayAdapter or list dialog showing
     * Item objects displays their text.
     */
    public static class Item {
        public final int id;
        public final int icon;
        public final String text;

        /**
         * icon is unboxed into an int, so passing null throws NullPointerException.
         */
        public Item(int id, String text, Integer icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
