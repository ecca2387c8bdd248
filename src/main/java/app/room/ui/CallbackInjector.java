/*
 * Static helper that stores a UserHelper in a UserReportDialogFragment field.
 */
package app.room.ui;

import app.util3.UserHelper;

public final class CallbackInjector {

    public static void injectUserHelper(UserReportDialogFragment fragment, UserHelper value) {
        fragment.userHelper = value;
    }
}
