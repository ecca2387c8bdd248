package jp.obtarel.showroom.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.navigation2.PopUpToOption;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.MainActivity;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.broadcast_share.BroadcastShareActivity_;
import jp.obtarel.showroom.feature.room.IRoomActivity;
import jp.obtarel.showroom.navigation.Destination;
import jp.obtarel.showroom.feature.search.SearchActivity;
import jp.obtarel.showroom.feature.vr360.VRRoomActivity_;
import jp.obtarel.showroom.feature.vr360.util.PermissionInquiryActivity.Requirement;
import jp.obtarel.showroom.feature.vr360.util.PermissionInquiryActivity_;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;

import retrofit.RetrofitError;

import rx.subscriptions.CompositeSubscription;

public class DispatchHelper {
    
    /**
     * UNKNOWN makes dispatchRoom look up the room's live type before navigating; NORMAL and VR360
     * choose the screen directly.
     */
    public enum RoomType {
        UNKNOWN,
        NORMAL,
        VR360,
    }

    protected App app;

    protected JsonNetworkClient jsonNetworkClient;

    /**
     * Holds the pending live info lookup. It is cleared on each dispatchRoom entry, which
     * unsubscribes an earlier lookup so its callback never fires and only the latest request can
     * navigate.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    public void dispatchRoom(Activity activity, final String roomId) {
        this.dispatchRoom(activity, roomId, RoomType.UNKNOWN);
    }

    public void dispatchRoom(Activity activity, final String roomId, final RoomType type) {
        this.dispatchRoom(activity, roomId, type, true);
    }

    public void dispatchRoom(Activity activity, final String roomId, final RoomType type, boolean recordRoomHistory) {
        // 多重起動を防ぐ
        subscription.clear();

        // This check comes after the clear, so a finishing activity still cancels any earlier
        // lookup. The re-entry from the lookup callback passes through it again, so a screen that
        // finished during the request is not navigated from.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // roomId must be a decimal integer string: "123" gives 123, while "abc" or "" throws
        // NumberFormatException before anything is dispatched.
        final int id = Integer.parseInt(roomId);

        if (type == RoomType.UNKNOWN) {
            // 未知のルームのときは、ネットワーク通信してから再度起動。
            subscription.add(
                    jsonNetworkClient.getApi().getLiveInfo(id)
                            .subscribe(liveInfo -> {
                                RoomType roomType;
                                // live_type 1 selects VR360 and every other value selects NORMAL.
                                // History is recorded only if the original call asked for it.
                                roomType = (liveInfo.live_type == 1) ? RoomType.VR360 : RoomType.NORMAL;
                                dispatchRoom(activity, roomId, roomType, recordRoomHistory);
                            }, throwable -> {
                                // Only Retrofit errors are passed to handleError; in every failure
                                // case no navigation happens.
                                if (throwable instanceof RetrofitError) {
                                    jsonNetworkClient.handleError((RetrofitError) throwable);
                                }
                            })
            );

        } else if (type == RoomType.VR360) {
            // VR用のルームへの遷移
            Logger.leaveBreadcrumb("Enter VR room : " + id);
            // The inquiry screen requires storage write permission, API level JELLY_BEAN or higher
            // and a gyroscope, with a message for each of the last two. The VR room intent for
            // this id is its success target.
            final PermissionInquiryActivity_.IntentBuilder_ intentBuilder = PermissionInquiryActivity_.intent(activity)
                    .permissions(new Requirement<>(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }))
                    .leastApiLevel(new Requirement<>(Build.VERSION_CODES.JELLY_BEAN, CommonUtil.str(R.string.vr_vr360_foreign_os_message)))
                    .systemFeatures(new Requirement<>(new String[]{
                            PackageManager.FEATURE_SENSOR_GYROSCOPE
                    }, CommonUtil.str(R.string.vr_vr360_foreign_device_message)))
                    .success(VRRoomActivity_.intent(activity).roomId(id).get());
            // A failure intent is set only when the current activity is a room screen showing a
            // different room, and that room's launching intent is used. For the same room or a
            // non-room activity, no failure intent is set.
            if (activity instanceof IRoomActivity && ((IRoomActivity) activity).getRoomId() != id) {
                intentBuilder.failure(activity.getIntent());
            }
            intentBuilder.start();
            // Runs right after start, so the current room screen finishes while the inquiry screen
            // opens.
            recordAndFinishCurrentRoomIfNeeded(activity, id, recordRoomHistory);

        } else if (activity instanceof MainActivity) {
            // MainActivity's room screen switches room in place, so nothing is started or finished here.
            Logger.leaveBreadcrumb("Switch room : " + id);
            ((MainActivity) activity).getNavigator().navigate(activity, new Destination.Room(id), PopUpToOption.NoPopUp.INSTANCE);
        } else {
            Logger.leaveBreadcrumb("Dispatch room : " + id);
            startLink(activity, "showroom:///room?room_id=" + id);
            recordAndFinishCurrentRoomIfNeeded(activity, id, recordRoomHistory);
        }
    }

    /**
     * Only a room screen records and finishes; other activities stay open. When history is
     * requested, it is recorded before finish.
     */
    private void recordAndFinishCurrentRoomIfNeeded(Activity activity, int id, boolean recordRoomHistory) {
        // ルームへ飛ぶときに、IRoomActivityだった場合はそれ自身を終了する。
        if (activity instanceof IRoomActivity) {
            if (recordRoomHistory) {
                ((IRoomActivity) activity).recordRoomHistory(id);
            }
            activity.finish();
        }
    }

    public void dispatchBroadcast(Activity activity, Map<String, String> params) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Logger.leaveBreadcrumb("Dispatch broadcast : " + params.toString());
        // Passes a HashMap copy of params, so later changes to the caller's map do not reach the
        // intent. params must not be null, since toString is called on it above.
        BroadcastShareActivity_.intent(activity)
                .params(new HashMap<>(params))
                .start();
    }

    public void dispatchChat(Activity activity, final String roomId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Logger.leaveBreadcrumb("Dispatch chat : " + roomId);
        // roomId is parsed to int first, so "007" becomes room_id=7 and a non-numeric id throws.
        // Unlike dispatchRoom, the current activity is not finished.
        startLink(activity, "showroom:///chat?room_id=" + Integer.parseInt(roomId));

    }

    /**
     * The room and the chat open in MainActivity, which resolves the showroom:/// link.
     */
    private void startLink(Activity activity, String link) {
        activity.startActivity(new Intent(activity, MainActivity.class).setData(Uri.parse(link)));
    }

    public void dispatchSearch(Activity activity) {
        // Unlike the other dispatchers, this one does not check isFinishing.
        if (activity == null) {
            return;
        }
        activity.startActivity(SearchActivity.Companion.createIntent(activity));
    }

}
