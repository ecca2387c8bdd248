package inject;



/**
 * Marker subtype of a_2; Providers and SingletonProvider test for it with instanceof.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
