/*
 * Narrows java.io.Closeable so that close() declares no checked IOException.
 */
package com.obtarel.showroom.flvplayback;

/**
 * Closeable without IOException.
 */
public interface Closeable extends java.io.Closeable {
    @Override
    void close();
}
