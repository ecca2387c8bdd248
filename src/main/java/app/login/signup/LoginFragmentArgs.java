/*
 * Rebuilds one boolean navigation argument, isStartDestination, from either a SavedStateHandle or
 * a Bundle into a shared arguments map, and sets it to false when the key is absent. The getter,
 * equals, hashCode and toString all read that same map, so two objects compare by the stored flag.
 */
package app.login.signup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LoginFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static LoginFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        LoginFragmentArgs __result = new LoginFragmentArgs();
        if (savedStateHandle.contains("isStartDestination")) {
            Boolean isStartDestination;
            isStartDestination = (Boolean) savedStateHandle.get("isStartDestination");
            // Unboxing here throws NullPointerException if the handle holds the key with a null
            // value, so a null never reaches the map.
            isStartDestination.booleanValue();
            __result.arguments.put("isStartDestination", isStartDestination);
        } else {
            __result.arguments.put("isStartDestination", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static LoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
        LoginFragmentArgs __result = new LoginFragmentArgs();
        bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("isStartDestination")) {
            boolean isStartDestination;
            isStartDestination = bundle.getBoolean("isStartDestination");
            __result.arguments.put("isStartDestination", isStartDestination);
        } else {
            __result.arguments.put("isStartDestination", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsStartDestination() {
        // Both factories always store a value, so this unboxing finds one for objects they built;
        // if the key were removed through the public map, unboxing the null would throw.
        return (boolean) arguments.get("isStartDestination");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        LoginFragmentArgs that = (LoginFragmentArgs) object;
        if (arguments.containsKey("isStartDestination") != that.arguments.containsKey("isStartDestination")) {
            return false;
        }
        if (getIsStartDestination() != that.getIsStartDestination()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: true gives 31*1+1 = 32, and false gives 31.
        result = 31 * result + (getIsStartDestination() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoginFragmentArgs{"
            + "isStartDestination=" + getIsStartDestination()
        + "}";
    }
}
