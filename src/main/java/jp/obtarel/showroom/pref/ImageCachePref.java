/*
 * Declares the image cache store's two entries, a string and a long.
 */
package jp.obtarel.showroom.pref;

public interface ImageCachePref {
    String serializedCachedImages();
    long lastAccess();
}
