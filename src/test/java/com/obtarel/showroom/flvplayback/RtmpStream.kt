package com.obtarel.showroom.flvplayback

import android.media.MediaFormat
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

/** The server's side of RTMP in tests: AMF0 values, chunks, and the FLV tags of a small H.264 (320x240) and AAC stream. */
object Rtmp {
    val sps = bytes(0x67, 0x42, 0xc0, 0x1e, 0xf4, 0x0a, 0x0f, 0xc8)
    val pps = bytes(0x68, 0xce, 0x38, 0x80)
    val slice = bytes(0x65, 0x88, 0x84, 0x00, 0x10)
    val avcConfigTag = bytes(0x17, 0, 0, 0, 0, 1, 0x42, 0xc0, 0x1e, 0xff, 0xe1, 0, 8) + sps + bytes(1, 0, 4) + pps
    /** A key frame, composition offset 40 ms, with one NAL unit behind a 4-byte length. */
    val keyFrameTag = bytes(0x17, 1, 0, 0, 40, 0, 0, 0, 5) + slice
    val aacConfigTag = bytes(0xaf, 0, 0x12, 0x10)
    val aacFrame = bytes(0x21, 0x10, 0x04, 0x60)
    val aacFrameTag = bytes(0xaf, 1) + aacFrame

    /** S0, S1 and S2. */
    fun handshake() = bytes(3) + ByteArray(2 * 1536) { (it % 251).toByte() }

    fun amf(vararg values: Any?): ByteArray = ByteArrayOutputStream().also { out -> values.forEach { write(out, it) } }.toByteArray()

    private fun write(out: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> out.write(5)
            is Number -> { out.write(0); out.write(ByteBuffer.allocate(8).putDouble(value.toDouble()).array()) }
            is String -> { out.write(2); out.write(value.length shr 8); out.write(value.length); out.write(value.toByteArray()) }
            is Map<*, *> -> {
                out.write(3)
                value.forEach { (k, v) -> out.write(0); out.write((k as String).length); out.write(k.toByteArray()); write(out, v) }
                out.write(bytes(0, 0, 9))
            }
        }
    }

    fun status(code: String, level: String = "status") = amf("onStatus", 0, null, mapOf("level" to level, "code" to code))

    /** One message as a type 0 chunk and type 3 chunks of [chunkSize]; times of 0xffffff and more go in extended fields. */
    fun chunks(csid: Int, type: Int, streamId: Int, body: ByteArray, chunkSize: Int = 128, timestamp: Long = 0): ByteArray {
        val out = ByteArrayOutputStream()
        val extended = timestamp >= 0xffffff
        val field = if (extended) 0xffffff else timestamp.toInt()
        out.write(csid)
        out.write(bytes(field shr 16, field shr 8, field, body.size shr 16, body.size shr 8, body.size, type))
        out.write(ByteBuffer.allocate(4).putInt(Integer.reverseBytes(streamId)).array())
        if (extended) out.write(ByteBuffer.allocate(4).putInt(timestamp.toInt()).array())
        for (i in body.indices step chunkSize) {
            if (i > 0) {
                out.write(0xc0 or csid)
                if (extended) out.write(ByteBuffer.allocate(4).putInt(timestamp.toInt()).array())
            }
            out.write(body, i, minOf(chunkSize, body.size - i))
        }
        return out.toByteArray()
    }

    fun int32(value: Int): ByteArray = ByteBuffer.allocate(4).putInt(value).array()
}

/** A device's H.264 and AAC decoders, as MediaCodecList lists them: with them an RTMP stream is playable. */
fun deviceDecoders() = listOf(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC).forEach { mime ->
    ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName("decoder.$mime").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) })
                .setColorFormats(intArrayOf()).setProfileLevels(arrayOf()).build()
        ).build()
    )
}

/**
 * A local RTMP server that answers connect, createStream and play for any app, then sends the
 * small stream's tags. [commands] holds the command names it got, and play's stream name.
 */
class LocalRtmpSource : Closeable {
    private val socket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    val url = "rtmp://${InetAddress.getLoopbackAddress().hostAddress}:${socket.localPort}/live"
    val commands = CopyOnWriteArrayList<String>()

    init {
        thread(isDaemon = true) { runCatching { serve() } }
    }

    private fun serve() = socket.accept().use { client ->
        val input = DataInputStream(client.getInputStream())
        val out = client.getOutputStream()
        val c1 = ByteArray(1537).also(input::readFully)
        out.write(bytes(3) + ByteArray(1536) + c1.copyOfRange(1, 1537))
        input.readFully(ByteArray(1536))
        while (true) {
            val (type, body) = readClientMessage(input)
            if (type != 20) continue
            val name = String(body, 3, body[2].toInt())
            commands += name
            when (name) {
                "connect" -> out.write(Rtmp.chunks(2, 1, 0, Rtmp.int32(4096)) +
                    Rtmp.chunks(3, 20, 0, Rtmp.amf("_result", 1, null, mapOf("level" to "status", "code" to "NetConnection.Connect.Success")), 4096))
                "createStream" -> out.write(Rtmp.chunks(3, 20, 0, Rtmp.amf("_result", 2, null, 1), 4096))
                "play" -> {
                    // "play", transaction 0, null, then the stream name.
                    commands += String(body, 20, body[19].toInt())
                    out.write(Rtmp.chunks(5, 20, 1, Rtmp.status("NetStream.Play.Start"), 4096))
                    listOf(9 to Rtmp.avcConfigTag, 8 to Rtmp.aacConfigTag, 9 to Rtmp.keyFrameTag, 8 to Rtmp.aacFrameTag)
                        .forEach { (tagType, tag) -> out.write(Rtmp.chunks(6, tagType, 1, tag, 4096)) }
                }
            }
            out.flush()
        }
    }

    override fun close() = socket.close()
}

/** A message that the client sends: a type 0 chunk, then type 3 chunks of 128 bytes. */
fun readClientMessage(input: DataInputStream): Pair<Int, ByteArray> {
    input.readUnsignedByte()
    val header = ByteArray(11).also(input::readFully)
    val length = (header[3].toInt() and 0xff shl 16) or (header[4].toInt() and 0xff shl 8) or (header[5].toInt() and 0xff)
    val body = ByteArray(length)
    var read = 0
    while (read < length) {
        if (read > 0) input.readUnsignedByte()
        val count = minOf(128, length - read)
        input.readFully(body, read, count)
        read += count
    }
    return header[6].toInt() to body
}
