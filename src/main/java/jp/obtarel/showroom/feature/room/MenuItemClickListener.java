/*
 * Dispatches room toolbar menu selections to fragment actions: quality and share dialogs, the live
 * report screen, reload, follow toggle, camera switch, event balloon display and the gold screen.
 * Each handled id returns true, and any id without a case returns false.
 */
package jp.obtarel.showroom.feature.room;

import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.billing.ShowGoldActivity_;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment.ShowEventBalloonChangedEvent;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.util.SROperationUtil;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final RoomFragment fragment;

    MenuItemClickListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
        case R.id.menuBlurQuality:
            fragment.showQualitySelectionDialog();
            consumed = true;
            break;
        case R.id.menuShare:
            fragment.showShareDialog();
            consumed = true;
            break;
        case R.id.menuReport:
            // The report screen is built with the current live id and the fragment's report
            // category list, so fragment.liveInfo must already be set. It is added to the activity
            // under the tag live_report.
            LiveReportFragment liveReportFragment = LiveReportFragment_.builder()
                            .liveId(fragment.liveInfo.live_id)
                            .categoryList(fragment.liveReportCategoryList)
                            .build();
            ((ShowRoomActivity) fragment.getActivity()).addSupportFragment(liveReportFragment, "live_report");
            consumed = true;
            break;
        case R.id.menuReload:
            fragment.reload();
            consumed = true;
            break;
        case R.id.menuFollow:
            // Passes the current follow state for the toggle to act on; FollowToggleListener then
            // writes the new state back to the profile.
            SROperationUtil.toggleFollow(fragment.getActivity(),
                    fragment.roomId,
                    fragment.profile.main_name,
                    fragment.profile.is_follow,
                    new FollowToggleListener(this), false);
            consumed = true;
            break;
        case R.id.menuCameraSwitch:
            fragment.getBroadcastingService().switchCamera();
            consumed = true;
            break;
        // Marked as consumed, with no other action.
        case R.id.menuEffectNone:
            consumed = true;
            break;
        // menuEffectOn sets the event balloon flag to false and menuMaterialOff sets it to true.
        // Both post ShowEventBalloonChangedEvent after changing the flag.
        case R.id.menuEffectOn:
            fragment.liveData.setIsShowRoomEventBalloon(false);
            fragment.app.post(new ShowEventBalloonChangedEvent());
            consumed = true;
            break;
        case R.id.menuMaterialOff:
            fragment.liveData.setIsShowRoomEventBalloon(true);
            fragment.app.post(new ShowEventBalloonChangedEvent());
            consumed = true;
            break;
        case R.id.menuShowGold:
            // Users who are not logged in are sent to the login and sign-up screen instead of the
            // gold screen.
            if (!UserHelper_.getInstance_(App_.getInstance()).isUserLoggedIn()) {
                LoginAndSignUpActivity_.intent(fragment.getContext()).start();
            } else {
                ShowGoldActivity_.intent(fragment.getActivity()).start();
            }
            consumed = true;
            break;
        }
        return consumed;
    }
}
