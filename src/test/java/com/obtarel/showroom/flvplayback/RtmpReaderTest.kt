/*
 * Drives DefaultRTMPReader by hand, with no socket. The tests push server bytes into its incoming
 * buffer, call proceed, and read what the reader wrote from its outgoing buffer. Streams are built
 * with Rtmp.chunks and the FLV tags from RtmpStream, and samples are drained per track as time,
 * flags and bytes. The tests cover chunk header reuse, tags turning into samples, aggregate
 * messages, and the reader's answers to commands, pings, window sizes and play status.
 */
package com.obtarel.showroom.flvplayback

import com.obtarel.showroom.flvplayback.Rtmp.chunks
import com.obtarel.showroom.flvplayback.impl.DefaultRTMPReader
import com.obtarel.showroom.flvplayback.impl.DefaultRTMPReader.TRACK_AUDIO
import com.obtarel.showroom.flvplayback.impl.DefaultRTMPReader.TRACK_VIDEO
import com.obtarel.showroom.flvplayback.impl.util.AVCUtil
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.net.URI
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The RTMP and FLV rules that the FLV playback rests on: chunk headers and sizes, tags to samples, control and status messages. */
@RunWith(RobolectricTestRunner::class)
class RtmpReaderTest {
    /**
     * The reader replaces each NAL unit's 4-byte length with this start code, so the expected
     * samples are built with it.
     */
    private val startCode = bytes(0, 0, 0, 1)

    /** A reader past the handshake, with what it sent so far taken. */
    private fun reader() = DefaultRTMPReader(RTMPEndpoint.fromURL(URI("rtmp://localhost/live/room104"))).also {
        it.feed(Rtmp.handshake())
        it.sent()
    }

    /**
     * Puts the bytes in pieces of step, calling proceed after each piece, and returns the last
     * result; a step of 1 checks that any split of the input parses the same way.
     */
    private fun DefaultRTMPReader.feed(bytes: ByteArray, step: Int = bytes.size): Boolean {
        var proceeds = true
        for (i in bytes.indices step step) {
            incomingBytes.put(bytes, i, minOf(step, bytes.size - i))
            proceeds = proceed()
        }
        return proceeds
    }

    private fun DefaultRTMPReader.sent(): ByteArray = outgoingBytes.let { ByteArray(it.remaining()).also(it::get) }

    /** The track's samples as (time, flags, bytes). */
    private fun DefaultRTMPReader.take(track: Int) = generateSequence {
        getLastSample(track)?.let { sample ->
            val buffer = ByteBuffer.allocate(4096)
            dequeueSample(track, buffer)
            Triple(sample.timestamp, sample.flags, buffer.array().copyOf(buffer.position()).toList())
        }
    }.toList()

    /**
     * Builds an FLV AVC video tag: 0x17 for a key frame or 0x27 for an inter frame, packet type 1
     * for NAL units, composition time 0, then one NAL behind its 4-byte length.
     */
    private fun frame(nal: ByteArray, key: Boolean = true) = bytes(if (key) 0x17 else 0x27, 1, 0, 0, 0) + Rtmp.int32(nal.size) + nal

    @Test
    fun chunkHeadersCarryOnTheLastOnesValuesWhateverTheChunkSizeAndHowTheBytesCome() {
        // With frame's 9 header bytes the body is 150 bytes, which at a chunk size of 64 goes out
        // as chunks of 64, 64 and 22, each carrying the extended time.
        val big = ByteArray(141) { 0x41 }
        val key = frame(Rtmp.slice)
        // A Set Chunk Size message of 64 comes first, then the config tag with a full type 0
        // header at 1000 ms. The headers 0x46, 0x86 and 0xc6 are chunk types 1, 2 and 3 on chunk
        // stream 6, giving 1000+40=1040, then 1073, then 1106, because type 3 repeats the last
        // delta of 33.
        val stream = chunks(2, 1, 0, Rtmp.int32(64)) +
            chunks(6, 9, 1, Rtmp.avcConfigTag, 64, timestamp = 1000) +
            // type 1: a delta, length and type; type 2: a delta; type 3 beginning a message: the delta again
            bytes(0x46, 0, 0, 40, 0, 0, key.size, 9) + key +
            bytes(0x86, 0, 0, 33) + key +
            bytes(0xc6) + key +
            // a time past 24 bits, in the extended field of every chunk of a message longer than the chunk size
            chunks(6, 9, 1, frame(big, key = false), 64, timestamp = 0x1000000)
        // The stream is fed all at once, then one byte per proceed.
        for (step in listOf(stream.size, 1)) {
            val reader = reader()
            assertTrue(reader.feed(stream, step))
            val keyFrame = (startCode + Rtmp.slice).toList()
            // The reader flags the configuration sample 1, key frames 2 and other frames 0; the
            // configuration becomes the SPS and the PPS, each behind a start code.
            assertEquals(
                listOf(
                    Triple(1000L, 1L, (startCode + Rtmp.sps + startCode + Rtmp.pps).toList()),
                    Triple(1040L, 2L, keyFrame), Triple(1073L, 2L, keyFrame), Triple(1106L, 2L, keyFrame),
                    Triple(0x1000000L, 0L, (startCode + big).toList()),
                ),
                reader.take(TRACK_VIDEO)
            )
        }
    }

    @Test
    fun flvTagsBecomeSamplesOfTheirTracks() {
        val reader = reader()
        // One inter frame holding two length-prefixed NAL units, expected as a single sample with
        // a start code before each unit.
        val twoNals = bytes(0x27, 1, 0, 0, 0) + Rtmp.int32(2) + bytes(0x41, 0x9a) + Rtmp.int32(3) + bytes(0x41, 0x9b, 0x02)
        // Two AAC tags in one aggregate message at 500 ms: their times (10 and 33) move with the first to 500.
        val aggregate = listOf(10, 33).map { time ->
            bytes(8, 0, 0, Rtmp.aacFrameTag.size, 0, 0, time, 0, 0, 0, 0) + Rtmp.aacFrameTag + Rtmp.int32(11 + Rtmp.aacFrameTag.size)
        }.reduce(ByteArray::plus)
        // Message type 22 is an aggregate: each sub-tag is an 11-byte FLV tag header (type 8,
        // 3-byte size, 3-byte time) plus its body and a 4-byte back pointer of 11 plus the body
        // size. 0x22 has codec id 2 rather than AVC's 7, and 0x2f has sound format 2, MP3, so the
        // reader drops both.
        reader.feed(
            chunks(6, 9, 1, Rtmp.avcConfigTag) + chunks(6, 9, 1, twoNals, timestamp = 40) +
                chunks(6, 9, 1, bytes(0x22, 0, 1, 2, 3)) + // not H.264: skipped
                chunks(4, 8, 1, Rtmp.aacConfigTag) + chunks(4, 8, 1, bytes(0x2f, 1, 2)) + // MP3: skipped
                chunks(4, 22, 1, aggregate, timestamp = 500)
        )
        val config = reader.getLastSample(TRACK_VIDEO)!!
        assertTrue(config.isEndOfStream)
        // The configuration is dequeued into a 64-byte buffer and parsed as an SPS to get the
        // stream's 320 by 240.
        val configBytes = ByteBuffer.allocate(64).also { reader.dequeueSample(TRACK_VIDEO, it) }.let { it.array().copyOf(it.position()) }
        assertEquals(320 to 240, AVCUtil.parseSize(configBytes, false).let { it.width to it.height })
        assertEquals(
            listOf(Triple(40L, 0L, (startCode + bytes(0x41, 0x9a) + startCode + bytes(0x41, 0x9b, 0x02)).toList())),
            reader.take(TRACK_VIDEO)
        )
        // The AAC config body follows the two-byte 0xaf 0 header and comes at time 0 with flag 1;
        // the aggregate's tags at 10 and 33 move to 500 and 523, keeping their 23 ms gap.
        assertEquals(
            listOf(Triple(0L, 1L, bytes(0x12, 0x10).toList()), Triple(500L, 0L, Rtmp.aacFrame.toList()), Triple(523L, 0L, Rtmp.aacFrame.toList())),
            reader.take(TRACK_AUDIO)
        )

        // Without video only the configuration is kept; a null buffer drops a sample.
        reader.setReceiveVideo(false)
        // With video off the frame is dropped, so the video track yields only the configuration
        // with flag 1, while the AAC frame is still queued.
        reader.feed(chunks(6, 9, 1, Rtmp.avcConfigTag) + chunks(6, 9, 1, frame(Rtmp.slice)) + chunks(4, 8, 1, Rtmp.aacFrameTag))
        assertEquals(listOf(1L), reader.take(TRACK_VIDEO).map { it.second })
        // Dequeuing into a null buffer removes the one queued audio sample, which leaves the track
        // empty.
        reader.dequeueSample(TRACK_AUDIO, null)
        assertNull(reader.getLastSample(TRACK_AUDIO))
    }

    @Test
    fun theReaderAnswersTheServerAndEndsOnItsStatus() {
        // A query in the application part checks how the reader splits the URL into the app, the
        // tcUrl and the stream name.
        val client = DefaultRTMPReader(RTMPEndpoint.fromURL(URI("rtmp://localhost:1936/live?token=t/room104")))
        val hello = client.sent()
        // Before any input the reader already has C0 and C1 ready, 1 + 1536 bytes.
        assertEquals(1537, hello.size)
        val handshake = Rtmp.handshake()
        client.feed(handshake)
        val afterHandshake = client.sent()
        // C2 echoes S1, then connect names the application and its URL.
        assertArrayEquals(handshake.copyOfRange(1, 1537), afterHandshake.copyOf(1536))
        val connect = messages(afterHandshake.copyOfRange(1536, afterHandshake.size)).single()
        // The bytes after C2 parse as exactly one message, an AMF0 command of type 20.
        assertEquals(20, connect.first)
        assertTrue(String(connect.second).contains("live?token=t") && String(connect.second).contains("rtmp://localhost:1936/live?token=t"))

        val fed = mutableListOf(handshake)
        // Each answer feeds the bytes, keeps them in fed for the acknowledgement total, and parses
        // what the reader sent back.
        fun answer(bytes: ByteArray) = messages(bytes.also { fed += it; client.feed(it) }.let { client.sent() })
        // A _result for transaction 1 ends connect, so the reader asks for createStream; the
        // result for transaction 2 carries stream id 7 and leads to a play naming room104.
        assertTrue(String(answer(chunks(3, 20, 0, Rtmp.amf("_result", 1, null, null))).single().second).contains("createStream"))
        assertTrue(String(answer(chunks(3, 20, 0, Rtmp.amf("_result", 2, null, 7))).single().second).contains("room104"))

        // A ping is answered with its time; after the window's bytes an acknowledgement counts them all.
        assertEquals(4 to listOf<Byte>(0, 7, 0, 0, 1, 2), answer(chunks(2, 4, 0, bytes(0, 6, 0, 0, 1, 2))).single().let { it.first to it.second.toList() })
        // Window acknowledgement size 100 arrives as message type 5; the 100 video bytes on stream
        // 7 then pass the window, so the reader sends one type 3 acknowledgement.
        val ack = answer(chunks(2, 5, 0, Rtmp.int32(100)) + chunks(6, 9, 7, ByteArray(100))).single()
        assertEquals(3, ack.first)
        // The acknowledged count covers every byte fed so far, the handshake included.
        assertEquals(fed.sumOf { it.size }, ByteBuffer.wrap(ack.second).int)

        // Play.Start keeps proceed returning true; Play.Stop makes it return false, which ends the
        // stream.
        assertTrue(client.feed(chunks(5, 20, 7, Rtmp.status("NetStream.Play.Start"))))
        assertFalse(client.feed(chunks(5, 20, 7, Rtmp.status("NetStream.Play.Stop"))))

        val refused = reader()
        // A status with level error makes proceed throw, and the status code appears in the
        // message.
        val error = runCatching { refused.feed(chunks(5, 20, 7, Rtmp.status("NetStream.Play.StreamNotFound", "error"))) }.exceptionOrNull()
        assertTrue(error is IllegalStateException && error.message!!.contains("NetStream.Play.StreamNotFound"))
    }

    /**
     * Parses the client's output with readClientMessage until no bytes are left, so it relies on
     * the reader using 128-byte chunks.
     */
    private fun messages(bytes: ByteArray) = DataInputStream(ByteArrayInputStream(bytes)).let { input ->
        generateSequence { if (input.available() > 0) readClientMessage(input) else null }.toList()
    }
}
