package inject;

import gr.a_2;

/**
 * Marker subtype of a_2; Providers and SingletonProvider test for it with instanceof.
 */
public interface Provider<T> extends a_2<T> {
}
