/*
 * Reads the dialog's two navigation arguments from a Bundle into a holder with read-only getters.
 */
package signup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * The arguments of the sign-up and login dialog, as its deep link in the main graph gives them.
 */
public class SignupAndLoginArgs implements NavArgs {
    private boolean isStartDestination;
    @NonNull
    private String resultKey = "";

    @NonNull
    public static SignupAndLoginArgs fromBundle(@NonNull Bundle bundle) {
        SignupAndLoginArgs result = new SignupAndLoginArgs();
        bundle.setClassLoader(SignupAndLoginArgs.class.getClassLoader());
        // A missing isStartDestination reads as false.
        result.isStartDestination = bundle.getBoolean("isStartDestination", false);
        String resultKey = bundle.getString("resultKey");
        // A missing or null resultKey leaves the field at its non-null default, so getResultKey
        // never returns null.
        if (resultKey != null) {
            result.resultKey = resultKey;
        }
        return result;
    }

    public boolean getIsStartDestination() {
        return isStartDestination;
    }

    @NonNull
    public String getResultKey() {
        return resultKey;
    }
}
