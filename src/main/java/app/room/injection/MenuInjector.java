package app.room.injection;

import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;

/**
 * Implemented by the component from generatedComponent(); injectMembers casts to it unchecked.
 */
public interface MenuInjector {
    void injectMenu(RoomMenuFragment fragment);
}
