/*
 * Passes a byte stream through, but rewrites the 16-bit little-endian value at offsets 1–2 after
 * each graphicControlHeader match to 10 when it is below 2. request pulls bytes from the delegate
 * into a private buffer, and indexOfBytes scans that buffer. readBuffered moves bytes on to the
 * caller's sink. Because whole header runs are copied, read can return more bytes than requested.
 */
package app.image2

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

class FrameDelaySource(delegate: Source) : ForwardingSource(delegate) {

    private val buffer = Buffer()

    /**
     * Jumps to each occurrence of the first pattern byte and stops at the first spot where the
     * whole pattern matches; it returns -1 when none is found.
     */
    private fun indexOfBytes(bytes: ByteString): Long {
        var size = -1L
        while (true) {
            size = buffer.indexOf(bytes[0], size + 1)
            if (size == -1L) break
            if (request(bytes.size.toLong()) && buffer.rangeEquals(size, bytes)) break
        }
        return size
    }

    /**
     * True only when the buffer already holds byteCount bytes or the delegate supplied the whole
     * shortfall.
     */
    private fun request(byteCount: Long): Boolean {
        // Sufficiently read
        if (buffer.size >= byteCount) return true
        // Insufficiently read
        val read = byteCount - buffer.size
        return super.read(buffer, read) == read
    }

    /**
     * Buffer.read returns -1 when empty, and that is clamped to 0 so callers can sum the results.
     */
    fun readBuffered(sink: Buffer, byteCount: Long): Long = buffer.read(sink, byteCount).coerceAtLeast(0L)

    override fun read(sink: Buffer, byteCount: Long): Long {
        request(byteCount)
        if (buffer.size == 0L) return if (byteCount == 0L) 0L else -1L
        // Check delay
        var size = 0L
        while (true) {
            val end = indexOfBytes(graphicControlHeader)
            if (end == -1L) break
            size += readBuffered(sink, end + 4)
            // Needs 5 bytes after the header, with the fifth equal to zero, before the delay is
            // examined.
            if (!request(5L) || buffer[4L] != 0.toByte()) continue
            // For example, bytes 05 01 00 give a delay of 1, which is rewritten as 05 0A 00.
            val delay = buffer[2L].toInt() and 0xFF shl 8 or (buffer[1L].toInt() and 0xFF)
            if (delay < 2) { // Default delay = 100ms
                sink.writeByte(buffer[0L].toInt())
                sink.writeByte(10)
                sink.writeByte(0)
                buffer.skip(3L)
            }
        }
        // Copies the rest of the requested count and reports -1 only when nothing was copied.
        if (size < byteCount) size += readBuffered(sink, byteCount - size)
        return if (size == 0L) -1L else size
    }

    companion object {
        private val graphicControlHeader = "0021F904".decodeHex()
    }
}
