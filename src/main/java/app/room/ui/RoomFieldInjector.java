/*
 * Assigns the given UserHelper directly to the userHelper field of a GiftBoxFragment.
 */
package app.room.ui;

import app.util3.UserHelper;

import jp.obtarel.showroom.feature.room.GiftBoxFragment;

public final class RoomFieldInjector {
    public static void assignSession(GiftBoxFragment fragment, UserHelper session) {
        fragment.userHelper = session;
    }
}
