/*
 * Handshake, command replies and media all pass through proceed(). It parses whatever whole chunks
 * the incoming buffer holds and joins each chunk stream's pieces into messages, which onMessage()
 * sends on by type. Control messages change the chunk size, the acknowledgement window or answer
 * pings. Replies to commands move the session from connect to createStream to play. Audio and
 * video bodies are turned into Entry objects on two queues. Every reply is added to the outgoing
 * buffer through send(), and the same fields carry parsing state from one proceed() call to the
 * next.
 */
package com.obtarel.showroom.flvplayback.impl;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.AvcConfig;

import com.obtarel.showroom.flvplayback.RTMPEndpoint;
import com.obtarel.showroom.flvplayback.RTMPReader;
import com.obtarel.showroom.flvplayback.Sample;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays one RTMP stream as a client: the handshake, then connect, createStream and play, then the
 * stream's messages as samples of track 1 (H.264, NAL units behind start codes) and track 2 (raw
 * AAC). The caller moves the bytes: it fills getIncomingBytes() from the connection, calls
 * proceed(), and sends what getOutgoingBytes() holds. proceed() returns false once the server
 * ends the stream, and throws IllegalStateException when the server refuses it.
 */
public class DefaultRTMPReader implements RTMPReader {
    /**
     * Track numbers also index the tracks array, whose slot 0 stays null.
     */
    public static final int TRACK_VIDEO = 1;
    public static final int TRACK_AUDIO = 2;

    /**
     * Size of C1, S1, S2 and C2; C0 and S0 are one byte, so the server's whole reply is 1 + 2 *
     * 1536 = 3073 bytes.
     */
    private static final int HANDSHAKE_SIZE = 1536;
    /**
     * No set chunk size message is ever sent, so outgoing chunks stay at the protocol's starting
     * size of 128.
     */
    private static final int OUT_CHUNK_SIZE = 128;
    /**
     * Transaction ids go out as AMF numbers and come back as Doubles, which is how onCommand
     * matches replies.
     */
    private static final double TXN_CONNECT = 1;
    private static final double TXN_CREATE_STREAM = 2;

    /**
     * Per chunk stream id: the last header's values, which later chunk headers leave out, and the
     * message being put together.
     */
    private static final class ChunkStream {
        /**
         * Absolute time of the current message: a type 0 time plus the deltas added since.
         */
        long timestamp;
        /**
         * The last time or delta read from a type 0, 1 or 2 header (the extended value when
         * present); type 3 chunks reuse it.
         */
        long timestampField;
        /**
         * Set when the last full header held 0xffffff, so this stream's type 3 chunks also carry 4
         * extended time bytes.
         */
        boolean extended;
        int length;
        int type;
        /**
         * Sized to the message length and filled chunk by chunk; null between messages and after
         * an abort.
         */
        ByteBuffer message;
    }

    private static final class Entry {
        final Sample sample;
        final byte[] data;

        Entry(Sample sample, byte[] data) {
            this.sample = sample;
            this.data = data;
        }
    }

    private final RTMPEndpoint endpoint;
    /** In write mode between calls; proceed() keeps only an incomplete chunk in it. */
    private final ByteBuffer incoming = ByteBuffer.allocate(1 << 18);
    /** In read mode between calls: position to limit is what is still to send. */
    private ByteBuffer outgoing = ByteBuffer.allocate(1 << 12);
    /**
     * One entry per chunk stream id seen, created on first use and never removed.
     */
    private final HashMap<Integer, ChunkStream> chunkStreams = new HashMap<>();
    @SuppressWarnings("unchecked")
    private final ArrayDeque<Entry>[] tracks = new ArrayDeque[]{null, new ArrayDeque<Entry>(), new ArrayDeque<Entry>()};

    private boolean handshakeDone;
    private boolean ended;
    /**
     * Changed only by a set chunk size message from the server.
     */
    private int inChunkSize = 128;
    /**
     * Width of the length field before each NAL unit, taken from the last AVC configuration
     * record.
     */
    private int nalLengthSize = 4;
    /**
     * Stays at the maximum until the server sends a window size, so no acknowledgement goes out
     * before then.
     */
    private long ackWindow = Long.MAX_VALUE;
    private long received;
    private long acknowledged;
    /**
     * Bytes kept by the last compact(); they were already counted in received.
     */
    private int leftover;
    private boolean receivesAudio = true, receivesVideo = true;

    public DefaultRTMPReader(RTMPEndpoint endpoint) {
        this.endpoint = endpoint;
        ((Buffer) outgoing).limit(0);
        // C0 (version 3) and C1: time and zero, then bytes of our choosing.
        byte[] hello = new byte[1 + HANDSHAKE_SIZE];
        // C0 version byte; bytes 1 to 8 stay zero for the time and zero fields, and the rest get a
        // fixed filler pattern.
        hello[0] = 3;
        for (int i = 9; i < hello.length; i++) {
            hello[i] = (byte) (i * 31);
        }
        send(hello);
    }

    @Override
    public ByteBuffer getIncomingBytes() {
        return incoming;
    }

    @Override
    public ByteBuffer getOutgoingBytes() {
        return outgoing;
    }

    @Override
    public boolean proceed() {
        // Counts only newly added bytes: with 10 left over and 500 added, position is 510 and
        // received grows by 500.
        received += incoming.position() - leftover;
        ((Buffer) incoming).flip();
        try {
            if (!handshakeDone) {
                // S0, S1 and S2; C2 echoes S1.
                if (incoming.remaining() < 1 + 2 * HANDSHAKE_SIZE) {
                    // Too few bytes yet; the finally block keeps them for the next call.
                    return true;
                }
                byte[] s1 = new byte[HANDSHAKE_SIZE];
                // Skips S0; S2 is skipped two lines down without being checked.
                incoming.get();
                incoming.get(s1);
                ((Buffer) incoming).position(incoming.position() + HANDSHAKE_SIZE);
                send(s1);
                handshakeDone = true;
                // connect follows C2 straight away, so both are in outgoing when proceed returns.
                connect();
            }
            // Stops at the first incomplete chunk, which stays in the buffer, or once play has
            // ended.
            while (!ended && readChunk()) {
            }
        } finally {
            // Runs even when a command reply throws, so the buffer goes back to write mode with
            // unread bytes moved to its start.
            incoming.compact();
            leftover = incoming.position();
        }
        // Once the bytes since the last acknowledgement reach the server's window, the running
        // total is sent as a 32-bit sequence number.
        if (received - acknowledged >= ackWindow) {
            acknowledged = received;
            // Chunk stream 2, message type 3, stream 0.
            sendMessage(2, 3, 0, int32((int) received));
        }
        return !ended;
    }

    @Override
    public Sample getLastSample(int trackIndex) {
        // Peeks without removing, so the caller can size a buffer before dequeueSample.
        Entry entry = track(trackIndex) == null ? null : track(trackIndex).peekFirst();
        return entry == null ? null : entry.sample;
    }

    /**
     * A null buffer drops the sample.
     */
    @Override
    public void dequeueSample(int trackIndex, ByteBuffer buffer) {
        // The entry is removed even when it is not copied.
        Entry entry = track(trackIndex) == null ? null : track(trackIndex).pollFirst();
        if (entry != null && buffer != null) {
            // The buffer needs entry.data.length bytes free, which the Sample's size tells the
            // caller; otherwise put() throws BufferOverflowException.
            buffer.put(entry.data);
        }
    }

    private ArrayDeque<Entry> track(int trackIndex) {
        return trackIndex == TRACK_VIDEO || trackIndex == TRACK_AUDIO ? tracks[trackIndex] : null;
    }

    @Override
    public void setReceiveAudio(boolean receivesAudio) {
        this.receivesAudio = receivesAudio;
    }

    @Override
    public boolean receivesAudio() {
        return receivesAudio;
    }

    @Override
    public void setReceiveVideo(boolean receivesVideo) {
        this.receivesVideo = receivesVideo;
    }

    @Override
    public boolean receivesVideo() {
        return receivesVideo;
    }

    //////////////////////////////
    // CHUNKS IN

    /**
     * Reads one chunk, or nothing when it has not fully come in yet.
     */
    private boolean readChunk() {
        // Saved so that rewind() can leave a partial chunk unread.
        int start = incoming.position();
        if (!incoming.hasRemaining()) {
            return false;
        }
        int first = incoming.get() & 0xff;
        // The top two bits give the header type, and the low six bits give the chunk stream id.
        int fmt = first >> 6;
        int csid = first & 0x3f;
        // Id 0 means one more id byte and id 1 means two, low byte first: 0x01, 0x10, 0x02 gives
        // 64 + 16 + 2 * 256 = 592.
        if (csid < 2) {
            if (incoming.remaining() < csid + 1) {
                return rewind(start);
            }
            csid = 64 + (incoming.get() & 0xff) + (csid == 1 ? (incoming.get() & 0xff) * 256 : 0);
        }
        ChunkStream cs = chunkStreams.get(csid);
        if (cs == null) {
            cs = new ChunkStream();
            chunkStreams.put(csid, cs);
        }
        // Type 3 carries no header fields; every value comes from the stream's last header.
        int headerSize = fmt == 0 ? 11 : fmt == 1 ? 7 : fmt == 2 ? 3 : 0;
        if (incoming.remaining() < headerSize) {
            return rewind(start);
        }
        // Type 0 gives an absolute time, while types 1 and 2 give a delta.
        long field = fmt < 3 ? uint24(incoming) : cs.timestampField;
        int length = fmt < 2 ? uint24(incoming) : cs.length;
        int type = fmt < 2 ? incoming.get() & 0xff : cs.type;
        if (fmt == 0) {
            // The message stream id: the one stream played needs no telling apart.
            incoming.getInt();
        }
        boolean extended = fmt < 3 ? field == 0xffffff : cs.extended;
        if (extended) {
            if (incoming.remaining() < 4) {
                return rewind(start);
            }
            long extendedField = incoming.getInt() & 0xffffffffL;
            // A type 3 chunk reads the extended bytes but keeps the stored field.
            if (fmt < 3) {
                field = extendedField;
            }
        }
        // A type 0, 1 or 2 header always starts a new message and drops any partial one; a type 3
        // header starts one only when none is in progress.
        boolean newMessage = fmt < 3 || cs.message == null;
        // A 300-byte message with chunk size 128 comes as chunks of 128, 128 and 44 bytes.
        int size = Math.min(inChunkSize, length - (newMessage ? 0 : cs.message.position()));
        // Nothing in cs changes until the whole chunk is present, so an incomplete chunk can be
        // parsed again from start.
        if (incoming.remaining() < size) {
            return rewind(start);
        }
        cs.length = length;
        cs.type = type;
        cs.extended = extended;
        if (fmt < 3) {
            cs.timestampField = field;
        }
        if (newMessage) {
            // Type 0 gives the time, types 1 and 2 a delta; a type 3 chunk that begins a message
            // repeats the last delta, or the last type 0 time.
            cs.timestamp = fmt == 0 ? field : cs.timestamp + cs.timestampField;
            cs.message = ByteBuffer.allocate(length);
        }
        // The limit is narrowed so put() copies only this chunk's bytes, then restored.
        int limit = incoming.limit();
        ((Buffer) incoming).limit(incoming.position() + size);
        cs.message.put(incoming);
        ((Buffer) incoming).limit(limit);
        if (!cs.message.hasRemaining()) {
            ByteBuffer message = cs.message;
            // Cleared before dispatch, so the stream's next chunk starts a new message.
            cs.message = null;
            ((Buffer) message).flip();
            onMessage(type, cs.timestamp, message);
        }
        return true;
    }

    /**
     * Returning false ends the read loop in proceed().
     */
    private boolean rewind(int start) {
        ((Buffer) incoming).position(start);
        return false;
    }

    private void onMessage(int type, long timestamp, ByteBuffer body) {
        switch (type) {
            case 1: // set chunk size
                // The top bit is masked off.
                inChunkSize = body.getInt() & 0x7fffffff;
                break;
            case 2: // abort message
                // Drops the partial message of the chunk stream named in the body.
                ChunkStream aborted = chunkStreams.get(body.getInt());
                if (aborted != null) {
                    aborted.message = null;
                }
                break;
            case 4: // user control: a ping request is answered
                // Event 6 is answered with event 7 carrying the same 4-byte value.
                if (body.getShort() == 6) {
                    ByteBuffer pong = ByteBuffer.allocate(6).putShort((short) 7).putInt(body.getInt());
                    sendMessage(2, 4, 0, pong.array());
                }
                break;
            case 5: // window acknowledgement size
                ackWindow = body.getInt() & 0xffffffffL;
                break;
            case 8:
                onAudio(timestamp, body);
                break;
            case 9:
                onVideo(timestamp, body);
                break;
            case 20:
                onCommand(body);
                break;
            case 22:
                onAggregate(timestamp, body);
                break;
            default:
                break;
        }
    }

    /**
     * FLV tags back to back, each followed by its size; their times are moved to the message's.
     */
    private void onAggregate(long timestamp, ByteBuffer body) {
        // The first tag's time is mapped to the message time and later tags keep their spacing:
        // with a message at 5000 and tags at 100 and 140, the results are 5000 and 5040.
        long offset = -1;
        while (body.remaining() >= 11) {
            // The low five bits of the FLV tag type byte.
            int type = body.get() & 0x1f;
            int size = uint24(body);
            // A 24-bit time with an upper byte after it; the 3 bytes skipped next are the stream
            // id.
            long time = uint24(body) | (body.get() & 0xffL) << 24;
            ((Buffer) body).position(body.position() + 3);
            // A truncated tag ends the loop.
            if (body.remaining() < size) {
                break;
            }
            if (offset == -1) {
                offset = timestamp - time;
            }
            // A view of just this tag's body, so onMessage reads it without moving body.
            ByteBuffer tag = body.slice();
            ((Buffer) tag).limit(size);
            ((Buffer) body).position(Math.min(body.limit(), body.position() + size + 4));
            // Dispatched like any message, so a nested aggregate is unpacked too.
            onMessage(type, time + offset, tag);
        }
    }

    //////////////////////////////
    // MEDIA

    private void onAudio(long timestamp, ByteBuffer body) {
        // Sound format 10 is AAC; its packet type 0 carries the AudioSpecificConfig.
        if (body.remaining() < 2 || (body.get() & 0xff) >> 4 != 10) {
            return;
        }
        // After the packet type byte, the rest of body is the raw AAC payload or the config.
        boolean config = body.get() == 0;
        // Config is queued even while audio is off, with flag 1.
        if (config || receivesAudio) {
            enqueue(TRACK_AUDIO, timestamp, 0, config ? 1 : 0, bytes(body));
        }
    }

    private void onVideo(long timestamp, ByteBuffer body) {
        // Codec 7 is H.264; packet type 0 carries the AVCDecoderConfigurationRecord, 1 NAL units.
        if (body.remaining() < 5) {
            return;
        }
        int head = body.get() & 0xff;
        int packetType = body.get() & 0xff;
        // Sign-extends the 24-bit offset: 0xFFFFFF becomes -1.
        int compositionOffset = (uint24(body) << 8) >> 8;
        if ((head & 0x0f) != 7) {
            return;
        }
        if (packetType == 0) {
            AvcConfig avc;
            try {
                avc = AvcConfig.parse(new ParsableByteArray(bytes(body)));
            } catch (ParserException e) {
                throw new IllegalStateException(e);
            }
            // Used below to split each frame into NAL units.
            nalLengthSize = avc.nalUnitLengthFieldLength;
            ByteArrayOutputStream config = new ByteArrayOutputStream();
            // All parts of the record are joined into one config sample with flag 1, queued even
            // while video is off.
            for (byte[] nal : avc.initializationData) {
                config.write(nal, 0, nal.length);
            }
            enqueue(TRACK_VIDEO, timestamp, 0, 1, config.toByteArray());
        } else if (packetType == 1 && receivesVideo) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream(body.remaining() + 16);
            // Each NAL unit comes after a big-endian length of nalLengthSize bytes.
            while (body.remaining() >= nalLengthSize) {
                int length = 0;
                for (int i = 0; i < nalLengthSize; i++) {
                    length = length << 8 | (body.get() & 0xff);
                }
                // A truncated NAL unit ends the frame; the units before it are kept.
                if (length > body.remaining()) {
                    break;
                }
                // A 4-byte start code replaces the length prefix: a length of 16 and its 16 bytes
                // become 00 00 00 01 and the same 16 bytes.
                frame.write(0);
                frame.write(0);
                frame.write(0);
                frame.write(1);
                // arrayOffset keeps this right for slices made by onAggregate.
                frame.write(body.array(), body.arrayOffset() + body.position(), length);
                ((Buffer) body).position(body.position() + length);
            }
            // Frame type 1 in the top four bits marks a key frame, queued with flag 2.
            enqueue(TRACK_VIDEO, timestamp, compositionOffset, head >> 4 == 1 ? 2 : 0, frame.toByteArray());
        }
    }

    private void enqueue(int trackIndex, long timestamp, long compositionOffset, long flags, byte[] data) {
        tracks[trackIndex].addLast(new Entry(new Sample(timestamp, compositionOffset, flags, data.length), data));
    }

    //////////////////////////////
    // COMMANDS

    private void connect() {
        URI tcUrl = endpoint.getTcUrl();
        String path = tcUrl.getRawPath() == null ? "" : tcUrl.getRawPath();
        String app = (path.startsWith("/") ? path.substring(1) : path)
                + (tcUrl.getRawQuery() != null ? "?" + tcUrl.getRawQuery() : "");
        // Insertion order is kept, which fixes the order of the fields in the AMF object.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("app", app);
        info.put("flashVer", "LNX 9,0,124,2");
        info.put("tcUrl", tcUrl.toString());
        info.put("fpad", false);
        info.put("capabilities", 15);
        info.put("audioCodecs", 0x0400);
        info.put("videoCodecs", 0x0080);
        info.put("videoFunction", 1);
        sendCommand(0, "connect", TXN_CONNECT, info);
    }

    private void onCommand(ByteBuffer body) {
        List<Object> values = new ArrayList<>();
        while (body.hasRemaining()) {
            values.add(readAmf(body));
        }
        Object name = values.get(0);
        Object transaction = values.size() > 1 ? values.get(1) : null;
        Object info = values.size() > 3 ? values.get(3) : null;
        // Each reply is matched by its name and its transaction number.
        if ("_result".equals(name) && Double.valueOf(TXN_CONNECT).equals(transaction)) {
            sendCommand(0, "createStream", TXN_CREATE_STREAM, null);
        } else if ("_result".equals(name) && Double.valueOf(TXN_CREATE_STREAM).equals(transaction)) {
            // The fourth value of the createStream reply is the new stream's id.
            int streamId = ((Number) info).intValue();
            sendCommand(streamId, "play", 0, null, endpoint.getStreamName(), -2);
        } else if ("_error".equals(name) || "onStatus".equals(name)) {
            // An info value that is not an object counts as an empty status.
            Map<?, ?> status = info instanceof Map ? (Map<?, ?>) info : new HashMap<>();
            Object code = status.get("code");
            // The exception goes out of proceed() to the caller after the incoming buffer has been
            // compacted.
            if ("_error".equals(name) || "error".equals(status.get("level"))) {
                throw new IllegalStateException("RTMP " + name + ": " + code + " " + status.get("description"));
            }
            if ("NetStream.Play.Stop".equals(code) || "NetStream.Play.UnpublishNotify".equals(code)) {
                // This ends the read loop in proceed() and makes it return false.
                ended = true;
            }
        }
    }

    private void sendCommand(int streamId, Object... values) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object value : values) {
            writeAmf(body, value);
        }
        // Commands on stream 0 use chunk stream 3 and those on a media stream use chunk stream 8;
        // message type 20 is an AMF0 command.
        sendMessage(streamId == 0 ? 3 : 8, 20, streamId, body.toByteArray());
    }

    //////////////////////////////
    // CHUNKS OUT

    /**
     * A type 0 chunk, then type 3 chunks for the rest of the body.
     */
    private void sendMessage(int csid, int type, int streamId, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(body.length + 16);
        // A one-byte basic header with type 0, which only fits ids 2 to 63; the time field is
        // always 0.
        out.write(csid);
        writeInt24(out, 0);
        writeInt24(out, body.length);
        out.write(type);
        // The message stream id is little-endian: 1 is written as 01 00 00 00.
        byte[] id = int32(Integer.reverseBytes(streamId));
        out.write(id, 0, 4);
        for (int i = 0; i < body.length; i += OUT_CHUNK_SIZE) {
            if (i > 0) {
                // A type 3 header between pieces: a 300-byte body goes out as header and 128
                // bytes, 0xc0 | csid and 128 bytes, then 0xc0 | csid and 44 bytes.
                out.write(0xc0 | csid);
            }
            out.write(body, i, Math.min(OUT_CHUNK_SIZE, body.length - i));
        }
        send(out.toByteArray());
    }

    private void send(byte[] bytes) {
        // Free room is capacity minus unsent bytes, because compact() moves the unsent bytes to
        // the front first.
        if (outgoing.capacity() - outgoing.remaining() < bytes.length) {
            ByteBuffer grown = ByteBuffer.allocate(outgoing.remaining() + bytes.length + 4096);
            grown.put(outgoing);
            ((Buffer) grown).flip();
            outgoing = grown;
        }
        // Drops what the caller has already sent and switches to write mode.
        outgoing.compact();
        outgoing.put(bytes);
        ((Buffer) outgoing).flip();
    }

    //////////////////////////////
    // AMF0

    private static void writeAmf(ByteArrayOutputStream out, Object value) {
        // A null, a Number as a big-endian double, a Boolean or a String; anything else must be a
        // Map with String keys.
        if (value == null) {
            out.write(5);
        } else if (value instanceof Number) {
            out.write(0);
            byte[] bits = ByteBuffer.allocate(8).putDouble(((Number) value).doubleValue()).array();
            out.write(bits, 0, 8);
        } else if (value instanceof Boolean) {
            out.write(1);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            out.write(2);
            writeAmfString(out, (String) value);
        } else {
            out.write(3);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeAmfString(out, (String) entry.getKey());
                writeAmf(out, entry.getValue());
            }
            // Bytes 00 00 09 form the empty key and object end marker.
            writeInt24(out, 9);
        }
    }

    private static void writeAmfString(ByteArrayOutputStream out, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static Object readAmf(ByteBuffer in) {
        int type = in.get() & 0xff;
        switch (type) {
            case 0:
                return in.getDouble();
            case 1:
                return in.get() != 0;
            case 2:
                return readAmfString(in, in.getShort() & 0xffff);
            case 3:
            // An ECMA array is read like an object once its 4-byte count is skipped.
            case 8: {
                if (type == 8) {
                    in.getInt();
                }
                Map<String, Object> object = new LinkedHashMap<>();
                while (true) {
                    String key = readAmfString(in, in.getShort() & 0xffff);
                    // An absolute get() peeks at the end marker without moving the position.
                    if (key.isEmpty() && in.get(in.position()) == 9) {
                        in.get();
                        return object;
                    }
                    object.put(key, readAmf(in));
                }
            }
            case 5:
            case 6:
                return null;
            case 10: {
                List<Object> array = new ArrayList<>();
                for (int count = in.getInt(); count > 0; count--) {
                    array.add(readAmf(in));
                }
                return array;
            }
            case 11: {
                // A date is returned as its time only, and the 2-byte zone is skipped.
                double time = in.getDouble();
                in.getShort();
                return time;
            }
            case 12:
                return readAmfString(in, in.getInt());
            default:
                // An unknown type throws out of onCommand and so out of proceed().
                throw new IllegalStateException("AMF0 type " + type);
        }
    }

    private static String readAmfString(ByteBuffer in, int length) {
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    //////////////////////////////
    // BYTES

    private static int uint24(ByteBuffer in) {
        return (in.get() & 0xff) << 16 | (in.get() & 0xff) << 8 | in.get() & 0xff;
    }

    private static void writeInt24(ByteArrayOutputStream out, int value) {
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value);
    }

    private static byte[] int32(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] bytes(ByteBuffer in) {
        byte[] bytes = new byte[in.remaining()];
        in.get(bytes);
        return bytes;
    }
}
