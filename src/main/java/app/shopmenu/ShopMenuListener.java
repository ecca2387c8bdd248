/*
 * Declares a single callback taking a RoomMenuShopFragment, which ShopMenuBaseFragment invokes to
 * inject itself.
 */
package app.shopmenu;

import jp.obtarel.showroom.feature.room.menu.shop.RoomMenuShopFragment;

public interface ShopMenuListener {
    void onShopMenuItem(RoomMenuShopFragment fragment);
}
