package com.obtarel.showroom.flvplayback.impl.util;

/**
 * A counted reference to a value that must be freed by hand (a bitmap, a GL object). Each clone
 * is one more holder; each holder releases once, and the last release runs the block.
 */
public class Ref<T> {
    public interface Block<T> {
        void call(T value);
    }

    private static final class Shared<T> {
        final T value;
        final Block<T> onRelease;
        int count = 1;

        Shared(T value, Block<T> onRelease) {
            this.value = value;
            this.onRelease = onRelease;
        }
    }

    private final Shared<T> shared;
    private boolean released;

    public Ref(T value, Block<T> onRelease) {
        this(new Shared<>(value, onRelease));
    }

    private Ref(Shared<T> shared) {
        this.shared = shared;
    }

    public T get() {
        return shared.value;
    }

    /**
     * A new holder of the same value; it must be released on its own.
     */
    @Override
    public Ref<T> clone() {
        synchronized (shared) {
            shared.count++;
        }
        return new Ref<>(shared);
    }

    /**
     * A second call on the same holder does nothing.
     */
    public void release() {
        boolean last;
        synchronized (shared) {
            if (released) return;
            released = true;
            last = --shared.count == 0;
        }
        if (last && shared.onRelease != null) {
            shared.onRelease.call(shared.value);
        }
    }

    public static void releaseAll(Iterable<? extends Ref<?>> refs) {
        for (Ref<?> ref : refs) {
            ref.release();
        }
    }
}
