/*
 * Builds NavDirections for two global destinations: the dead-end action with its parcelable
 * argument, and the web dialog, whose builder adds optional flags to one Bundle. Each direction
 * hands its action id and that Bundle to the navigation controller.
 */
package app.di2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.navigation.Destination;

/**
 * The global actions of the main navigation graph: the dead-end screen and the web dialog.
 */
public class FanModel {

    @NonNull
    public static NavDirections actionGlobalDeadEndFragment(@NonNull Destination.DeadEnd stopAppArgs) {
        final Bundle arguments = new Bundle();
        // The key stopAppArgs must match the argument name the destination reads.
        arguments.putParcelable("stopAppArgs", stopAppArgs);
        return new Direction(R.id.action_global_deadEndFragment, arguments);
    }

    @NonNull
    public static WebDialog webDialog(@NonNull String url) {
        return new WebDialog(url);
    }

    public static class WebDialog implements NavDirections {
        /**
         * Each WebDialog owns its Bundle, and the setters return this so flags chain; flags never
         * set are simply absent from it.
         */
        private final Bundle arguments = new Bundle();

        WebDialog(@NonNull String url) {
            arguments.putString("url", url);
        }

        @NonNull
        public WebDialog setShowArrowAsCloseButton(boolean showArrowAsCloseButton) {
            arguments.putBoolean("showArrowAsCloseButton", showArrowAsCloseButton);
            return this;
        }

        @NonNull
        public WebDialog setDisableHistoryBack(boolean disableHistoryBack) {
            arguments.putBoolean("disableHistoryBack", disableHistoryBack);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.webDialog;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }

    /**
     * A private holder pairing any action id with its prepared arguments.
     */
    private static class Direction implements NavDirections {
        private final int actionId;
        private final Bundle arguments;

        Direction(int actionId, Bundle arguments) {
            this.actionId = actionId;
            this.arguments = arguments;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // Returns the same Bundle that actionGlobalDeadEndFragment built.
            return arguments;
        }
    }
}
