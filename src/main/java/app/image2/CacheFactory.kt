/*
 * Builds Cache objects. Stream-backed caches become FileCache instances in the directory from
 * UriUtils.safeCacheDir, which copy the stream to a temp file when file() is first called.
 * Path-backed caches wrap an existing file as a CacheEntry.
 */
package app.image2

import android.content.Context
import app.util.UriUtils
import java.io.Closeable
import okio.BufferedSource
import okio.FileSystem
import okio.Path

fun Cache(source: BufferedSource, context: Context): Cache =
    FileCache(source, UriUtils.safeCacheDir(context), null)

fun Cache(source: BufferedSource, context: Context, metadata: Cache.Metadata?): Cache =
    FileCache(source, UriUtils.safeCacheDir(context), metadata)

fun Cache(
    file: Path,
    fileSystem: FileSystem = FileSystem.SYSTEM,
    diskCacheKey: String? = null,
    closeable: Closeable? = null,
): Cache = CacheEntry(file, fileSystem, diskCacheKey, closeable, null)
