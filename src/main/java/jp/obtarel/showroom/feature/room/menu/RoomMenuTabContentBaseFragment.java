/*
 * Base for room-menu tab pages, with empty tab-change and tab-selected hooks that subclasses can
 * override.
 */
package jp.obtarel.showroom.feature.room.menu;

import jp.obtarel.showroom.base.BaseFragment;

public class RoomMenuTabContentBaseFragment extends BaseFragment {

    public void onTabChanged() {
    }

    public void onCurrentTabSelected() {
    }
}
