/*
 * Disk cache that hashes each raw key with SHA-256 into hex and delegates storage to a Journal,
 * wrapping the journal's snapshots and editors in this cache's own types. Each entry has two
 * files, index 0 for metadata and index 1 for data. A snapshot can open an editor and an editor
 * can produce a snapshot, and each of these steps returns null when the journal provides nothing.
 */
package diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.Path
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem

internal class DiskLruCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher,
): DiskCache {
    private val journal = Journal(fileSystem, directory, cleanupDispatcher, maxSize, 1, 2)

    /**
     * Hashing gives every key a fixed-length hex name, since a SHA-256 digest is 32 bytes, so any
     * string becomes 64 hex characters.
     */
    fun hashKey(rawKey: String): String {
        return rawKey.encodeUtf8().sha256().hex()
    }

    override fun get(rawKey: String): DiskCache.Snapshot? {
        val snapshot = journal.get(hashKey(rawKey)) ?: return null
        return Snapshot(snapshot)
    }

    override fun edit(rawKey: String): DiskCache.Editor? {
        val editor = journal.edit(hashKey(rawKey)) ?: return null
        return Editor(editor)
    }

    class Snapshot(
        private val snapshot: Journal.Snapshot,
    ): DiskCache.Snapshot {
        override fun getMetadata() = snapshot.file(0)
        override fun getData() = snapshot.file(1)
        override fun edit(): Editor? {
            val editor = snapshot.edit() ?: return null
            return Editor(editor)
        }
        /**
         * Closing releases the underlying journal snapshot, so it should follow reading.
         */
        override fun close() = snapshot.close()
    }

    class Editor(private val editor: Journal.Editor): DiskCache.Editor {
        override fun getMetadata() = editor.file(0)
        override fun getData() = editor.file(1)
        override fun getSnapshot(): Snapshot? {
            val snapshot = editor.snapshot() ?: return null
            return Snapshot(snapshot)
        }
        override fun abort() = editor.abort()
    }

    companion object
}
