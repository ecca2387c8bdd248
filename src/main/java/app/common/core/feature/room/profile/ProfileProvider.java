package app.common.core.feature.room.profile;

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

/**
 * Holds the room profile that the profile screen hands to its listeners; null until loaded.
 */
public interface ProfileProvider {

    RoomProfile getRoomProfile();
}
