package inject;

import inject.Provider;


public final class Providers {

    /**
     * An javax.inject.Provider that is already a Provider is returned unchanged; any other gets a forwarding
     * wrapper.
     */
    public static <T> Provider<T> asProvider(final javax.inject.Provider<T> supplier) {
        Preconditions.checkNotNull(supplier);
        if (supplier instanceof Provider) {
            return (Provider<T>) supplier;
        }
        return new Provider<T>() {
            @Override
            public T get() {
                return supplier.get();
            }
        };
    }
}
