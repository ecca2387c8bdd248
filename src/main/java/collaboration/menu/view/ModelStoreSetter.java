/*
 * Stores the given UserHelper in the fragment's userHelper field, replacing any earlier value,
 * with no null check.
 */
package collaboration.menu.view;

import app.util3.UserHelper;

public final class ModelStoreSetter {

    public static void setModelStore(
            CollaborationRoomInfoFragment arg,
            UserHelper userHelper) {
        arg.userHelper = userHelper;
    }
}
