/*
 * Null checks that throw on a null argument: checkSet throws IllegalStateException with the type's
 * canonical name, for example "java.lang.String must be set", while checkNotNull and checkProvided
 * throw NullPointerException and otherwise return the argument unchanged.
 */
package inject;

public final class Preconditions {

    public static <T> void checkSet(T object, Class<T> type) {
        if (object == null)
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }

    public static <T> T checkNotNull(T instance) {
        if (instance == null) {
            throw new NullPointerException();
        }
        return instance;
    }

    public static <T> T checkProvided(T instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
