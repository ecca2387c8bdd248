package inject;

import inject.Provider;


/** A {@link Provider} implementation that memoizes the result of another provider. */
public final class SingletonProvider<T> implements Provider<T> {
    /**
     * This sentinel differs from any delegate result, so a null result still counts as resolved
     * and is cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance = UNINITIALIZED;
    public volatile Provider<T> delegate;
    public SingletonProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }
    /**
     * Wraps any {@link javax.inject.Provider} into a memoizing {@link Provider}.
     */
    @Deprecated
    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> asLazy(P supplier) {
        return wrap(Providers.asProvider(supplier));
    }
    /**
     * Returns a provider that creates its instance only once.
     *
     * @param provider the provider that creates the instance
     * @return the given provider if it is already memoizing, else a new memoizing wrapper
     */
    public static <T> Provider<T> wrap(Provider<T> provider) {
        // A provider that already memoizes is returned as is, so wrapping twice never adds a
        // second layer.
        Preconditions.checkNotNull(provider);
        return provider instanceof SingletonProvider ? provider : new SingletonProvider<>(provider);
    }

    // Double-checked lazy initialization of the cached instance.
    @Override
    public T get() {
        // One volatile read; only calls before the first result is stored take the lock.
        Object local = instance;
        return local == UNINITIALIZED ? (T) resolveInstance() : (T) local;
    }
    public final synchronized Object resolveInstance() {
        Object local = instance;
        if (local == UNINITIALIZED) {
            // The delegate may re-enter get() through a dependency cycle. The lock is reentrant,
            // so checkResult compares any instance stored meanwhile with this result.
            local = delegate.get();
            instance = checkResult(instance, local);
            // Released once a result is stored; the delegate is never called again.
            delegate = null;
        }
        return local;
    }
    private static Object checkResult(Object existingInstance, Object newInstance) {
        if (existingInstance == UNINITIALIZED) {
            return newInstance;
        }
        if (existingInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + existingInstance
                            + " & "
                            + newInstance
                            + ". This is likely "
                            + "due to a circular dependency.");
        }
        return newInstance;
    }

}
