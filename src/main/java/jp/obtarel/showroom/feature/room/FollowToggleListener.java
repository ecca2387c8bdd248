/*
 * Applies the result of a follow toggle started from the room menu. It updates the cached profile
 * flag, posts a FollowEvent through the fragment's app object, and sends a follow log tagged as
 * coming from inside the room.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment.FollowEvent;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.SROperationUtil;

class FollowToggleListener extends SROperationUtil.FollowChangeListener {
    final MenuItemClickListener listener;

    FollowToggleListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFollowChanged(final boolean is_follow) {
        this.listener.fragment.profile.is_follow = is_follow;
        this.listener.fragment.app.post(new FollowEvent(is_follow));

        Logger.sendFollowLog("in_the_room", this.listener.fragment.profile.room_id, is_follow);
    }
}
