package app.common.core.feature.room.profile;

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

/**
 * Receives the room profile that the profile screen holds, each time it is delivered.
 */
public interface ProfileListener {

    void onProfileUpdated(RoomProfile roomProfile);
}
