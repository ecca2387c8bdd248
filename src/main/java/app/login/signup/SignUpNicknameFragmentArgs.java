/*
 * Reads two string navigation arguments, facebookAccessToken and defaultNickname, from a
 * SavedStateHandle or a Bundle into one shared arguments map. An absent key defaults to an empty
 * string, and a key present with a null value is rejected with IllegalArgumentException, so every
 * object a factory builds holds two non-null strings. The getters, equals, hashCode and toString
 * all read that map, and two objects are equal when both strings match.
 */
package app.login.signup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SignUpNicknameFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static SignUpNicknameFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        SignUpNicknameFragmentArgs __result = new SignUpNicknameFragmentArgs();
        // Presence is checked first so that a missing key and a key stored as null take different
        // paths: the first gets the default, the second fails.
        if (savedStateHandle.contains("facebookAccessToken")) {
            String facebookAccessToken;
            facebookAccessToken = (String) savedStateHandle.get("facebookAccessToken");
            if (facebookAccessToken == null) {
                throw new IllegalArgumentException("Argument \"facebookAccessToken\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("facebookAccessToken", facebookAccessToken);
        } else {
            __result.arguments.put("facebookAccessToken", "");
        }
        // The same rule applies as for the token; if this throws, the partly filled result is
        // discarded along with the token already stored.
        if (savedStateHandle.contains("defaultNickname")) {
            String defaultNickname;
            defaultNickname = (String) savedStateHandle.get("defaultNickname");
            if (defaultNickname == null) {
                throw new IllegalArgumentException("Argument \"defaultNickname\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("defaultNickname", defaultNickname);
        } else {
            __result.arguments.put("defaultNickname", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static SignUpNicknameFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SignUpNicknameFragmentArgs __result = new SignUpNicknameFragmentArgs();
        bundle.setClassLoader(SignUpNicknameFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("facebookAccessToken")) {
            String facebookAccessToken;
            // Bundle.getString returns null both for a null entry and for a non-string value under
            // this key, so either case throws here.
            facebookAccessToken = bundle.getString("facebookAccessToken");
            if (facebookAccessToken == null) {
                throw new IllegalArgumentException("Argument \"facebookAccessToken\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("facebookAccessToken", facebookAccessToken);
        } else {
            __result.arguments.put("facebookAccessToken", "");
        }
        if (bundle.containsKey("defaultNickname")) {
            String defaultNickname;
            defaultNickname = bundle.getString("defaultNickname");
            if (defaultNickname == null) {
                throw new IllegalArgumentException("Argument \"defaultNickname\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("defaultNickname", defaultNickname);
        } else {
            __result.arguments.put("defaultNickname", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDefaultNickname() {
        return (String) arguments.get("defaultNickname");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getFacebookAccessToken() {
        return (String) arguments.get("facebookAccessToken");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SignUpNicknameFragmentArgs that = (SignUpNicknameFragmentArgs) object;
        // Key presence is compared before the values, so an object whose map lost a key never
        // equals one that still has it.
        if (arguments.containsKey("facebookAccessToken") != that.arguments.containsKey("facebookAccessToken")) {
            return false;
        }
        // This string comparison tolerates null; for objects a factory built, both sides are
        // non-null, so it comes down to String.equals.
        if (getFacebookAccessToken() != null ? !getFacebookAccessToken().equals(that.getFacebookAccessToken()) : that.getFacebookAccessToken() != null) {
            return false;
        }
        if (arguments.containsKey("defaultNickname") != that.arguments.containsKey("defaultNickname")) {
            return false;
        }
        if (getDefaultNickname() != null ? !getDefaultNickname().equals(that.getDefaultNickname()) : that.getDefaultNickname() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: with both arguments left at their empty-string defaults, each hashCode is 0, so
        // the result is 31*(31*1+0)+0 = 961.
        result = 31 * result + (getFacebookAccessToken() != null ? getFacebookAccessToken().hashCode() : 0);
        result = 31 * result + (getDefaultNickname() != null ? getDefaultNickname().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SignUpNicknameFragmentArgs{"
            + "facebookAccessToken=" + getFacebookAccessToken()
            + ", defaultNickname=" + getDefaultNickname()
        + "}";
    }
}
