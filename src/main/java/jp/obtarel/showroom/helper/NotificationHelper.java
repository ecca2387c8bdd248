/*
 * Builds and posts push notifications from a Bundle of string fields, updates launcher badge
 * counts and loads notification large icons with Picasso. notify reads the fields and sets the
 * badge. It then either cancels the notification for that url or posts one whose id comes from
 * getNotificationId, so a later message for the same room, or any chat message, replaces the
 * earlier one. Icons load either synchronously, blocking the thread that calls notify, or
 * asynchronously through a Target that is kept in picassoTargets until it completes.
 */
package jp.obtarel.showroom.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;

import jp.obtarel.showroom.IntentReceiverActivity_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.Logger;

/**
 * 通知関連のユーティリティクラス.
 */
public class NotificationHelper {
    /**
     * Receives the loaded bitmap; it is not called when loading fails.
     */
    public interface Callback {
        void onNotificationLargeIconLoaded(Bitmap bitmap);
    }

    /**
     * 共通通知ID
     * 通知タグ(URL)が明確にはできないものについては、共通通知ID(NOTIFICATION_ID_COMMON)を使用する.
     */
    public static final int NOTIFICATION_ID_COMMON = 1;

    /**
     * チャット通知ID.
     */
    public static final int NOTIFICATION_ID_CHAT = 2;

    /**
     * 番組通知ID(ベースID).
     */
    public static final int NOTIFICATION_ID_OFFSET_ROOM = 100000000;

    /**
     * バックグラウンド配信用通知ID
     */
    public static final int NOTIFICATION_ID_BACKGROUND_BROADCAST = 102;

    /**
     * バックグラウンド再生用通知ID
     */
    public static final int NOTIFICATION_ID_BACKGROUND_PLAYBACK = 101;

    private final String URL_PREFIX = "showroom://";

    // 読み込み完了までTargetの参照を保持する
    ArrayList<Target> picassoTargets = new ArrayList<>();

    /**
     * 画像読み込み用ヘルパー
     *
     * @param context    Context
     * @param imageUrl   イメージURL
     * @param callback   読み込み完了時のコールバック
     */
    public void loadNotificationLargeIconAsync(final Context context, String imageUrl, final Callback callback) {
        // Both sizes come from the platform's large icon dimensions, so the resize and center crop
        // produce exactly the icon slot size.
        final int width   = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        final int height  = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);

        // The target removes itself from picassoTargets on success or failure, so the list holds
        // only loads still in progress. On success, the callback runs before removal.
        final Target target = new Target() {
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onNotificationLargeIconLoaded(bitmap);
                picassoTargets.remove(this);
            }
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                picassoTargets.remove(this);
            }

            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        picassoTargets.add(target);

        Picasso
                .get()
                .load(imageUrl)
                .resize(width, height)
                .centerCrop()
                .into(target);

    }

    /**
     * Notification用のLargeIconを読み込む(同期)
     *
     * @param context  Context
     * @param imageUrl イメージURL
     * @return Bitmap  Notification用のLargeIconImage
     * @throws IOException
     */
    public Bitmap loadNotificationLargeIconCenterCropSync(Context context, String imageUrl) throws IOException {
        // Blocks until the image is downloaded, resized and cropped; an IOException from the load
        // propagates to the caller.
        int width = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);

        return Picasso
                .get()
                .load(imageUrl)
                .resize(width, height)
                .centerCrop()
                .get();
    }

    /**
     * ランチャーのバッジ数を設定する.
     */
    public void setBadgeNum(Context context, int badgeNums) {
        // Two broadcasts with different actions and extra keys carry the same count, the package
        // name and a class name built as package + ".ShowRoom". For example, count 3 for package p
        // sends class p.ShowRoom. Launchers that listen to neither action do nothing.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeNums);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", context.getPackageName() + ".ShowRoom");
        context.sendBroadcast(intent);
        Intent intentOthers = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        intentOthers.putExtra("count", badgeNums);
        intentOthers.putExtra("package", context.getPackageName());
        intentOthers.putExtra("class", context.getPackageName() + ".ShowRoom");
        context.sendBroadcast(intentOthers);
    }

    /**
     * Notify.
     * @param context Context
     * @param data    Bundle
     */
    public void notify(Context context, Bundle data) {
        Logger.leaveBreadcrumb("NotificationHelper: notify:" + data);

        Logger.infof("GCMdata: " + data.toString());

        // Every field defaults to the empty string, so a missing key is treated like an empty
        // value by the checks below.
        String badge = data.getString("badge", "");
        String url = data.getString("url", "");
        String ticker = data.getString("ticker", "");
        String title = data.getString("title", "");
        String text = data.getString("text", "");
        String image = data.getString("image", "");
        String roomId = data.getString("room_id", "");

        // A message with neither a title nor a badge is ignored entirely, with no badge change and
        // no notification.
        if (title.isEmpty() && badge.isEmpty()) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // タイトルが無い状態でも、badgeの通知はしたい
        if (!badge.isEmpty()) {
            // badge must be an integer string; otherwise parseInt throws NumberFormatException and
            // nothing is shown or cancelled.
            setBadgeNum(context, Integer.parseInt(badge));
            if (title.isEmpty()) {
                // A badge-only message removes any shown notification with the id this url and
                // room map to. For example, a room url with room_id 5 cancels id 100000005.
                notificationManager.cancel(getNotificationId(url, roomId));
                return;
            }
        }

        Intent intent;

        if (url.isEmpty()) {
            // urlが無い場合、ルートActivityで処理してもらう.
            intent = new Intent(context, IntentReceiverActivity_.class);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("url", url);
        }

        // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the target activity come to the
        // front by finishing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 means intents that differ only in extras share one PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras with this intent's. Intents with different url
        // data stay separate.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.status_bar)
                .setColor(ContextCompat.getColor(context, R.color.gran_primary))
                .setContentIntent(contentIntent) // Notificationタップ時のリダイレクト先
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        if (!ticker.isEmpty()) {
            notificationBuilder.setTicker(ticker);
        }
        if (!title.isEmpty()) {
            notificationBuilder.setContentTitle(title);
        }
        if (!text.isEmpty()) {
            notificationBuilder.setContentText(text);
        }
        // A failed icon load is logged, and the notification is still posted without a large icon.
        if (!image.isEmpty()) {
            try {
                notificationBuilder.setLargeIcon(
                        loadNotificationLargeIconCenterCropSync(context, image)
                );
            } catch (IOException e) {
                Logger.errorf(e);
            }
        }
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(getNotificationId(url, roomId), notificationBuilder.build());
    }

    /**
     * A room url gives NOTIFICATION_ID_OFFSET_ROOM plus the room id: room_id 123 gives 100000123,
     * and a missing or non-numeric room_id counts as 0, giving 100000000. A chat url gives 2, and
     * anything else, including an empty url, gives 1.
     */
    private int getNotificationId(String url, String roomId) {
        int roomIdNum = 0;
        try {
            roomIdNum = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            // nop
        }
        return url.startsWith(URL_PREFIX + "/room")
                // ルームの通知は、room_idをもとにIDを決める.
                ? roomIdNum + NOTIFICATION_ID_OFFSET_ROOM
                : url.startsWith(URL_PREFIX + "/chat")
                ? NOTIFICATION_ID_CHAT
                // Default(url無し、url該当無し) の場合
                : NOTIFICATION_ID_COMMON;
    }

}
