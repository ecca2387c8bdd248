/*
 * Carries one required navigation argument, a Destination.DeadEnd stored under the key
 * stopAppArgs. fromBundle copies that value from a Bundle into the arguments map and throws when
 * the key is absent or its value is null, so an instance built this way always holds a non-null
 * entry. getStopAppArgs reads the entry back, and equals, hashCode and toString are all derived
 * from that single entry.
 */
package maintenance;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import jp.obtarel.showroom.navigation.Destination;

public class DeadEndFragmentArgs implements NavArgs {
	public final HashMap arguments = new HashMap();
	@SuppressWarnings("unchecked")
	@NonNull
	public static DeadEndFragmentArgs fromBundle(@NonNull Bundle bundle) {
		DeadEndFragmentArgs __result = new DeadEndFragmentArgs();
		// Gives the Bundle the app's class loader so it can unparcel the app-defined
		// Destination.DeadEnd type when the value is read.
		bundle.setClassLoader(DeadEndFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("stopAppArgs")) {
			// Checks the type before the value is read: the cast below requires DeadEnd to be
			// Parcelable or Serializable.
			if (!Parcelable.class.isAssignableFrom(Destination.DeadEnd.class) && 
					!Serializable.class.isAssignableFrom(Destination.DeadEnd.class)) {
				throw new UnsupportedOperationException(Destination.DeadEnd.class.getName() + 
						" must implement Parcelable or Serializable or must be an Enum.");
			}
			Destination.DeadEnd stopAppArgs = (Destination.DeadEnd) bundle.get("stopAppArgs");
			if (stopAppArgs == null) {
				throw new IllegalArgumentException("Argument \"stopAppArgs\" is marked as non-null "
						+ "but was passed a null value.");
			}
			__result.arguments.put("stopAppArgs", stopAppArgs);
		} else {
			throw new IllegalArgumentException("Required argument \"stopAppArgs\" is missing and "
                    + "does not have an android:defaultValue");
		}
		return __result;
	}
	@SuppressWarnings("unchecked")
	@NonNull
	public Destination.DeadEnd getStopAppArgs() {
		return (Destination.DeadEnd) arguments.get("stopAppArgs");
	}
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		DeadEndFragmentArgs that = (DeadEndFragmentArgs) object;
		// Two instances differ if only one of them holds the key, even when the other's value
		// would read as null.
		if (arguments.containsKey("stopAppArgs") != that.arguments.containsKey("stopAppArgs")) {
			return false;
		}
		if (getStopAppArgs() != null ? !getStopAppArgs().equals(that.getStopAppArgs()) : that.getStopAppArgs() != null) {
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		int result = 1;
		// Example: with a null argument the hash is 31 * 1 + 0 = 31; otherwise it is 31 plus the
		// value's own hash.
		result = 31 * result + (getStopAppArgs() != null ? getStopAppArgs().hashCode() : 0);
		return result;
	}
	@SuppressWarnings("unchecked")
	@Override
	public String toString() {
		return "DeadEndFragmentArgs{"
			+ "stopAppArgs=" + getStopAppArgs()
			+ "}";
	}
}
