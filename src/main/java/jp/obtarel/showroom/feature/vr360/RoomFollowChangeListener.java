/*
 * Reacts to a follow or unfollow of one room in three steps: it updates the activity's shared
 * follow state, posts a follow event through the app, and logs the change with that room's id.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment$FollowEvent;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.SROperationUtil$FollowChangeListener;

class RoomFollowChangeListener extends SROperationUtil$FollowChangeListener {
    final /* synthetic */ VRRoomActivity activity;
    final /* synthetic */ RoomProfile profile;

    RoomFollowChangeListener(VRRoomActivity activity, RoomProfile roomProfile) {
        this.activity = activity;
        this.profile = roomProfile;
    }

    public void onFollowChanged(boolean following) {
        // The subject is updated first, so its subscribers have the new value before the event is
        // posted and the log is sent.
        this.activity.state.isUserFollowing.onNext(Boolean.valueOf(following));
        this.activity.app.post(new RoomMenuFragment$FollowEvent(following));
        Logger.sendFollowLog("in_the_room", this.profile.room_id, following);
    }
}
