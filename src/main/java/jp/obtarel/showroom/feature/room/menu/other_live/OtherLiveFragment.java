/*
 * Room menu tab that embeds a RoomListFragment listing other live rooms, taken from the host
 * ShowRoomActivity's LiveData. afterViews adds the inner list once. onResume and onPause register
 * with the app event bus only while the fragment is resumed, and an OtherLivesUpdatedEvent pushes
 * the refreshed list into the inner fragment. Selecting the tab again scrolls the list to the top,
 * and switching to it sends a view log with the room id.
 */
package jp.obtarel.showroom.feature.room.menu.other_live;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.onlive.RoomListFragment;
import jp.obtarel.showroom.feature.onlive.RoomListFragment_;
import jp.obtarel.showroom.feature.room.LiveData;
import jp.obtarel.showroom.feature.room.ShowRoomActivity;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import jp.obtarel.showroom.feature.room.menu.RoomMenuTabContentBaseFragment;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.ViewLog;

public class OtherLiveFragment extends RoomMenuTabContentBaseFragment {

    protected int roomId;

    protected boolean isInnerFragmentInitialized = false;
    private RoomListFragment fragment;
    private LiveData liveData;

    protected App app;

    protected void afterViews() {

        // The cast assumes the host activity is ShowRoomActivity, and any other host throws
        // ClassCastException here.
        liveData = ((ShowRoomActivity) getActivity()).getLiveData();

        // インナーのフラグメントを生成（すでに生成済みの場合は何もしない）
        if (!isInnerFragmentInitialized) {
            fragment = RoomListFragment_.builder()
                    .roomCells(liveData.getOnlives())
                    .footerSize(getResources().getDimensionPixelSize(R.dimen.room_menu_live_tab_bottom_padding_height))
                    .refreshable(false)
                    .hasTopPadding(false).build();
            // commitAllowingStateLoss lets the add proceed even after state has been saved,
            // accepting that such a transaction may be lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.inner_fragment_root, fragment, "RoomListFragment").commitAllowingStateLoss();
            isInnerFragmentInitialized = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        app.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onCurrentTabSelected() {
        fragment.smoothScrollToPosition(0);
    }

    @Override
    public void onTabChanged() {
        Logger.send(new ViewLog("in_the_room.onlive", "room_id", roomId));
    }

    @Subscribe
    public void onOtherLivesUpdatedEvent(RoomMenuFragment.OtherLivesUpdatedEvent event) {
        // 他のライブ一覧が更新された
        if (null != fragment) {
            fragment.setRoomCells(liveData.getOnlives());
        }
    }

}
