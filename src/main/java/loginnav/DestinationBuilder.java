/*
 * Navigation directions to the login screen. Its single argument, isStartDestination, is set
 * through a chained setter and stored in the bundle that getArguments returns.
 */
package loginnav;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import jp.obtarel.showroom.R;

/**
 * The login graph's way to the login screen, with the argument LoginFragmentArgs reads.
 */
public class DestinationBuilder implements NavDirections {
    private final Bundle arguments = new Bundle();

    @NonNull
    public static DestinationBuilder create() {
        return new DestinationBuilder();
    }

    @NonNull
    public DestinationBuilder setIsStartDestination(boolean isStartDestination) {
        // Until this is called, the bundle has no isStartDestination entry.
        arguments.putBoolean("isStartDestination", isStartDestination);
        return this;
    }

    @Override
    public int getActionId() {
        return R.id.loginFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
        // Returns the live bundle, not a copy.
        return arguments;
    }
}
