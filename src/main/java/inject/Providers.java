package inject;

import gr.a_2;

public final class Providers {

    /**
     * An a_2 that is already a Provider is returned unchanged; any other gets a forwarding
     * wrapper.
     */
    public static <T> Provider<T> asProvider(final a_2<T> supplier) {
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
