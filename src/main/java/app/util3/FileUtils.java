/*
 * Helpers for app files: recursive deletion, existence checks, atomic writes and a content URI
 * served through the app's FileProvider. Paths starting with / are treated as absolute; any other
 * path is resolved in the app's private files directory, using the application from AppHolder. For
 * an absolute path, writeFileAtomically writes a per-thread temp file, syncs it and renames it
 * over the target. A relative path is written directly through openFileOutput.
 */
package app.util3;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import analytics.AppLogger;
import app.di2.AppHolder;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Works depth-first, removing children before their directory, because a non-empty directory
     * cannot be deleted. A path that does not exist is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] ch = file.listFiles();
                for (int i = 0; i < ch.length; i++) {
                    deleteRecursively(ch[i]);
                }
                file.delete();
            }
        }
    }

    public static boolean fileExists(String filePath) {
        Context appCtx = AppHolder.getApp();
        File file;

        if (filePath.startsWith("/")) {
            file = new File(filePath);
        } else {
            file = appCtx.getFileStreamPath(filePath);
        }

        return file.exists();
    }

    public static Uri getUriForFile(File file) {
        // The authority is the package name with .fileprovider appended. FileProvider rejects
        // files outside the paths it is configured to serve.
        return FileProvider.getUriForFile(
                AppHolder.getApp().getApplicationContext(),
                AppHolder.getApp().getPackageName() + ".fileprovider",
                file
        );
    }

    public static boolean writeFileAtomically(String filePath, byte[] data) {
        Context cxt = AppHolder.getApp();
        boolean success = false;

        File dstFile;
        {
            if (filePath.startsWith("/")) {
                dstFile = new File(filePath);
            } else {
                dstFile = null;
            }
        }

        File tmpFile;
        {
            if (dstFile != null) {
                // The thread id in the temp name keeps concurrent writers of the same path from
                // sharing one temp file.
                tmpFile = new File(
                        filePath + ".tmp" + Thread.currentThread().getId());
            } else {
                tmpFile = null;
            }
        }

        FileOutputStream fos = null;

        try {
            fos = (tmpFile != null) ? (new FileOutputStream(tmpFile)) : cxt.openFileOutput(filePath, Context.MODE_PRIVATE);
            fos.write(data);
            fos.flush();
            // The sync forces the bytes to storage before the rename, so the target is never
            // replaced by a partly written file.
            fos.getFD().sync();
            success = true;

        } catch (Exception e) {
            AppLogger.logError(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) { }
            }
        }

        if (tmpFile != null) {
            if (success) {
                // dstFile is replaced only after a complete write. If the write or the rename
                // fails, the temp file is deleted and the method returns false.
                success = tmpFile.renameTo(dstFile);
            }
            if (!success) {
                tmpFile.delete();
            }
        }

        return success;
    }
}
