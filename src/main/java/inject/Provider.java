package inject;



/**
 * Marker subtype of javax.inject.Provider; Providers and SingletonProvider test for it with instanceof.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
