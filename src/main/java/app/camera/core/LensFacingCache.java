/*
 * Holds a shared static SparseArray of Integer values and a companion lock object.
 */
package app.camera.core;

import android.util.SparseArray;

public final class LensFacingCache {
    public static final Object lock = new Object();
    public static final SparseArray<Integer> cache = new SparseArray<>();
}
