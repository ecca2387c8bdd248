// Stand-in for the karaoke SDK's native TMS library (jp.co.dkkaraoke.spk.audioplayer.TmsApi),
// which can't be had. Keys and page tokens are this stand-in's own (TmsEncryptor and
// TmsDecryptor read the same key, so a track encrypted for the stand-in decrypts); the pitch stage is a plain FIFO that passes samples
// through unshifted; EZUpsmpl resamples 44.1 kHz to 48 kHz by linear interpolation.
package jp.co.dkkaraoke.spk.audioplayer;

import java.nio.charset.StandardCharsets;

public final class TmsApi {
    private static final byte[] KEY = "standin-tms-key!".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "standin-tms-iv!!".getBytes(StandardCharsets.US_ASCII);
    private static final int CAPACITY = 1 << 16;
    private static final short[] fifo = new short[CAPACITY];
    private static int head, size, pitch;

    private TmsApi() {}

    public static void init() { reset(); }

    public static void exit() { reset(); }

    public static synchronized void reset() { head = 0; size = 0; }

    public static void setPitch(int value) { pitch = value; }

    private static int copy(byte[] src, byte[] dst) {
        System.arraycopy(src, 0, dst, 0, src.length);
        return src.length;
    }

    public static int getDecKey(byte[] out) { return copy(KEY, out); }

    public static int getDecIV(byte[] out) { return copy(IV, out); }

    public static int getEncKey(byte[] out) { return copy(KEY, out); }

    public static int getEncIV(byte[] out) { return copy(IV, out); }

    public static int getPage(byte[] out) { return copy("page".getBytes(StandardCharsets.US_ASCII), out); }

    public static int getCountingPage(byte[] out) { return copy("counting".getBytes(StandardCharsets.US_ASCII), out); }

    public static synchronized int getWritableLength() { return CAPACITY - size; }

    public static synchronized int write(short[] data, int offset, int length) {
        int n = Math.min(length, CAPACITY - size);
        for (int i = 0; i < n; i++) fifo[(head + size + i) % CAPACITY] = data[offset + i];
        size += n;
        return n;
    }

    public static synchronized int read(short[] out, int offset, int length) {
        int n = Math.min(length, size);
        for (int i = 0; i < n; i++) out[offset + i] = fifo[(head + i) % CAPACITY];
        head = (head + n) % CAPACITY;
        size -= n;
        return n;
    }

    /** The handle holds the resampler's carried position (8 bytes, unused here beyond identity). */
    public static byte[] openEZUpsmpl() { return new byte[8]; }

    public static void closeEZUpsmpl(byte[] handle) {}

    public static int EZUpsmpl(byte[] handle, short[] out, short[] in, int length) {
        int n = Math.min(out.length, (int) (length * 480L / 441L));
        for (int i = 0; i < n; i++) {
            double pos = i * 441.0 / 480.0;
            int j = (int) pos;
            int k = Math.min(j + 1, length - 1);
            double f = pos - j;
            out[i] = (short) Math.round(in[j] * (1 - f) + in[k] * f);
        }
        return n;
    }
}
