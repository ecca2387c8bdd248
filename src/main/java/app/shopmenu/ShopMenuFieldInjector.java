/*
 * Static setters that assign injected dependencies straight into public fields of a
 * RoomMenuShopFragment.
 */
package app.shopmenu;

import app.room.menu.ToggleStateStore;

import app.util3.UserHelper;

import jp.obtarel.showroom.feature.room.menu.shop.RoomMenuShopFragment;

public final class ShopMenuFieldInjector {
    // Dependency injection setup for RoomMenuShopFragment
    public static void injectPresenter(RoomMenuShopFragment fragment, ToggleStateStore presenter) {
        // The presenter argument lands in floatingButtonsController, and injectNavigator puts its
        // argument in userHelper.
        fragment.floatingButtonsController = presenter;
    }
    
    public static void injectNavigator(RoomMenuShopFragment fragment, UserHelper navigator) {
        fragment.userHelper = navigator;
    }
}
