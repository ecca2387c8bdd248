package app.image2

import app.util.UriUtils
import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.buffer

class FileCache(
    source: BufferedSource,
    private val cacheDirectory: File,
    private val metadata: Cache.Metadata?,
) : Cache() {

    private var upstream: BufferedSource? = source
    private var cachedFile: Path? = null
    private var closed: Boolean = false

    init {
        // The temporary copy is created directly in this directory.
        require(cacheDirectory.isDirectory) { "cacheDirectory must be a directory." }
    }

    private fun checkNotClosed() = check(!closed) { "closed" }

    val fileSystem: FileSystem get() = FileSystem.SYSTEM

    @Synchronized
    override fun file(): Path {
        checkNotClosed()
        // Return the cached file if present.
        cachedFile?.let { return it }
        // Copy the source into a temporary file.
        val tmp = File.createTempFile("tmp", null, cacheDirectory).toOkioPath()
        // The whole upstream is copied before returning. The upstream is then closed and dropped, so later
        // source() calls reopen the copied file.
        fileSystem.sink(tmp, false)
            .buffer()
            .use { it.writeAll(upstream!!) }
        upstream?.let { UriUtils.closeQuietly(it) }
        upstream = null
        cachedFile = tmp
        return tmp
    }

    @Synchronized
    override fun fileOrNull(): Path? {
        checkNotClosed()
        return cachedFile
    }

    override fun metadata(): Cache.Metadata? = metadata

    @Synchronized
    override fun source(): BufferedSource {
        checkNotClosed()
        upstream?.let { return it }
        // Upstream is null only after file() succeeded, so cachedFile is set here.
        return fileSystem.source(cachedFile!!).buffer().also { upstream = it }
    }

    @Synchronized
    override fun close() {
        // After this, every accessor throws. The temporary copy is deleted, so earlier returned
        // paths no longer exist.
        closed = true
        upstream?.let { UriUtils.closeQuietly(it) }
        cachedFile?.let { fileSystem.delete(it) }
    }
}
