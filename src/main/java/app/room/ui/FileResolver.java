/*
 * Turns a URL into a File for its cached copy when ImageFileCache already holds it, and otherwise
 * returns the URL string unchanged. Callers therefore receive an Object that may be either type.
 */
package app.room.ui;

import android.content.Context;

import app.util3.ImageFileCache;

import java.io.File;

public class FileResolver {
    public static Object resolveFile(final Context appContext, final String originalUrl) {
        final ImageFileCache imageFileCache = ImageFileCache.getInstance(appContext);
        // A null URL skips the cache lookup and comes back as null.
        if (originalUrl != null && imageFileCache.contains(originalUrl)) {
            return new File(imageFileCache.toFilePath(originalUrl));
        }
        return originalUrl;
    }
}
