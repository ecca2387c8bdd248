/*
 * Loads the native libraries once per process, either by name from the default library path or
 * from an explicit directory. Both public entry points check a volatile flag, then fall into a
 * synchronized method that rechecks it. Concurrent callers therefore load at most once, and later
 * calls return true at once. A failed load leaves the flag false, so the next call tries again.
 */
package org.draletro.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class XmagicLibHelper {
    private static final String TAG = "XmagicLibHelper";
    private static final String ENTERPRISE_COMBO_TYPE = "BASIC";
    private static final boolean LOAD_LIB_3D = true;
    private static final boolean LOAD_LIB_TECODEC = true;
    private static volatile boolean sLibLoaded = false;

    /**
     * @param path 指定的so路径
     * @return so加载是否成功
     */
    public static boolean setLibPathAndLoad(String path) {
        if (sLibLoaded) {
            return true;
        }
        return doLoadLocked(path);
    }

    /**
     * @return so加载是否成功
     */
    public static boolean setLibraryPathAndLoad() {
        if (sLibLoaded) {
            return true;
        }
        return setLibPathAndLoad(null);
    }

    private static synchronized boolean doLoadLocked(String path) {
        if (sLibLoaded) {
            return true;
        }
        Log.w(TAG, "doLoadLocked begin, path=" + path);
        boolean sResult = doLoadInternal(path);
        if (sResult) {
            sLibLoaded = true;
        }
        Log.w(TAG, "doLoadLocked end, ok=" + sResult);
        return sResult;
    }

    private static boolean doLoadInternal(String path) {
        boolean result = false;
        // With no path, only light-sdk is loaded, by name, from the app's default library
        // directory.
        if (TextUtils.isEmpty(path)) {
            try {
                System.loadLibrary("light-sdk");
                result = true;
                Log.w(TAG, "setLibPathAndLoad,light-sdk,success");
            } catch (UnsatisfiedLinkError error) {
                Log.e(TAG, "setLibPathAndLoad,light-sdk,error=" + error.toString());
                return false;
            }
        } else {
            // For example, "/data/libs" becomes "/data/libs/", so the file names concatenate
            // correctly.
            if (!path.endsWith(File.separator)) {
                path += File.separator;
            }
            // YTCommonXMagic is loaded first but its result is not kept. Only pag and light-sdk
            // decide the outcome, and the loop stops at the first one that fails.
            loadLib(path, "YTCommonXMagic");
            final String[] libNames = new String[]{"pag", "light-sdk"};
            for (String name : libNames) {
                result = loadLib(path, name);
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    private static boolean loadLib(String path, String library) {
        Log.w(TAG, "loadLib: " + "path=" + path + ",libName=" + library);
        boolean res = false;
        try {
            // First tries the absolute file: "/data/libs/" plus "pag" gives
            // "/data/libs/libpag.so". On failure it falls back to loading by name from the default
            // path.
            System.load(path + "lib" + library + ".so");
            Log.w(TAG, "loadLib: " + "try 1 success");
            res = true;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "loadLib try 1: " + "error=" + e.toString());
            try {
                System.loadLibrary(library);
                Log.w(TAG, "loadLib: " + "try 2 success");
                res = true;
            } catch (UnsatisfiedLinkError error) {
                Log.w(TAG, "loadLib try 2: " + "error=" + error.toString());
                res = false;
            }
        }
        return res;
    }
}
