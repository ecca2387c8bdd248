/*
 * Stores downloaded images as files in an image-room-cache folder inside the app cache directory.
 * Each file is named by the MD5 hex of its URL plus the URL's extension. getInstance creates one
 * shared cache on first use and starts a background thread that trims it. put writes through
 * FileUtils.writeFileAtomically, and contains checks the same path. trimToLimit deletes entries,
 * oldest modified first, until the folder's total size drops below 300 MiB.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.AppLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class ImageFileCache {
    /**
     * Only getInstance assigns this. peekInstance reads it without creating a cache.
     */
    public static ImageFileCache instance;

    public final File cacheDir;

    public ImageFileCache(Context context) {
        // Using the application context keeps the cache from holding on to an Activity.
        context = context.getApplicationContext();
        cacheDir = new File(context.getCacheDir(), "image-room-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static void runTrim(ImageFileCache cache) {
        cache.trimToLimit();
    }

    public static ImageFileCache peekInstance() {
        return instance;
    }

    /**
     * Synchronized so that two racing callers cannot both build a cache and start two trim
     * threads.
     */
    public static synchronized ImageFileCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFileCache(context);
            new Thread() {
                @Override
                public void run() {
                    // The instance is already assigned before the thread starts, so peekInstance
                    // returns the new cache here. The directory scan runs off the caller's thread.
                    runTrim(peekInstance());
                }
            }.start();
        }

        return instance;
    }

    public boolean contains(String url) {
        String filePath = toFilePath(url);
        // An empty URL yields an empty path and is reported as absent. Any other URL maps to an
        // absolute path, which fileExists checks directly.
        return (!TextUtils.isEmpty(filePath) && FileUtils.fileExists(filePath));
    }

    public boolean put(String url, byte[] data) {
        return FileUtils.writeFileAtomically(toFilePath(url), data);
    }

    public final void trimToLimit() {
        if (!cacheDir.exists()) {
            return;
        }

        // 300 * 1024 * 1024 = 314,572,800 bytes.
        long limit = 300 * 1024 * 1024L;
        long current = sizeOf(cacheDir);

        AppLogger.logBreadcrumb("ImageFileCache: current=" + current);

        if (limit > current) {
            return;
        }

        File[] files = listFilesOldestFirst(cacheDir);
        for (File child : files) {
            // Example: current is 320 MB, and the oldest files are 15 MB and 10 MB. The first
            // deletion leaves 305 MB, which is still at or above the limit, so the second runs.
            // That leaves 295 MB, and the loop stops.
            if (limit <= current) {
                current -= child.length();
                FileUtils.deleteRecursively(child);
            } else {
                break;
            }
        }
    }

    public final File[] listFilesOldestFirst(File dir) {
        if (!dir.isDirectory()) {
            return new File[]{};
        }

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return new File[]{};
        }

        // Sorting by ascending lastModified puts the least recently written entries first.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

        return files;
    }

    @NonNull
    public final String hashKey(String url) {
        StringBuilder result = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
            md.update(bytes);
            for (byte digestByte : md.digest()) {
                result.append(Integer.toHexString(digestByte & 0xFF));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        result.append(".").append(getExtension(url));
        return result.toString();
    }

    public String toFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return cacheDir + "/" + hashKey(url);
    }

    @NonNull
    public final String getExtension(String url) {
        {
            int pos = url.indexOf("?");
            if (pos != -1) {
                url = url.substring(0, pos);
            }
        }

        {
            int pos = url.lastIndexOf(".");
            if (pos != -1 && pos > url.lastIndexOf("/")) {
                return url.substring(pos + 1);
            }
        }

        {
            int pos = url.lastIndexOf("/");
            if (pos != -1) {
                url = url.substring(pos + 1);
            }
        }

        return url;
    }

    /**
     * Sums file lengths and recurses into subdirectories. A plain file passed in directly counts
     * as 0, while files found inside a directory are counted.
     */
    public final long sizeOf(File dirOrFile) {
        if (!dirOrFile.isDirectory()) {
            return 0;
        }

        long result = 0;

        for (File child : dirOrFile.listFiles()) {
            if (child.isFile()) {
                result += child.length();
            } else {
                result += sizeOf(child);
            }
        }

        return result;
    }
}
