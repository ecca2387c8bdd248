package app.room.injection;

import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;

/**
 * Implemented by the component from a0(); injectMembers casts to it unchecked.
 */
public interface MenuInjector {
    void injectMenu(RoomMenuFragment fragment);
}
