/*
 * Reads and validates the fixed header at the start of a file: an eight-byte Shift_JIS signature,
 * size and count fields, a timestamp, four single bytes and three offsets, all taken little-endian
 * from the caller's buffer. Every check runs and logs before any exception is thrown, so one
 * IOException covers all the failures found.
 */
package lanvarel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.Date;

import karaoke.KaraokeLog;

public class Header {
    public String signature;
    public long dataSize;
    public long headerSize;
    public long dataCount;
    public Date created;
    public int timeUnit;
    public byte reservedByte;
    public int optionFlag;
    public byte extraFlag;
    public long frameOffset;
    public long paletteOffset;
    public long bodyOffset;

    public final void readFields(ByteBuffer buffer) throws IOException {
        byte[] sig = new byte[8];
        for (int i = 0; i < 8; ++i) {
            sig[i] = buffer.get();
        }

        this.signature = new String(sig, "SJIS");
        this.dataSize = buffer.getInt();
        this.headerSize = buffer.getInt();
        this.dataCount = buffer.getInt();
        // The int is widened and passed to java.sql.Date as milliseconds since the epoch.
        long time = buffer.getInt();
        this.created = new Date(time);
        // Bytes are signed, so stored values 0x80 to 0xFF become negative here and pass the
        // greater-than-1 checks below; only 2 to 127 are rejected.
        this.timeUnit = buffer.get();
        this.reservedByte = buffer.get();
        this.optionFlag = buffer.get();
        this.extraFlag = buffer.get();
        this.frameOffset = buffer.getInt();
        this.paletteOffset = buffer.getInt();
        this.bodyOffset = buffer.getLong();

        int i = 0;
        if (!this.signature.equals("SKLVER10")) {
            KaraokeLog.warn("PARSE_ERROR", "ＳＫＬ識別子にエラー　sklName = " + this.signature);
            i = -1;
        }

        if (this.headerSize != 44) {
            KaraokeLog.warn("PARSE_ERROR", "ヘッダーサイズにエラー　headerSize = " + this.headerSize);
            i = -1;
        }

        if (timeUnit > 1) {
            KaraokeLog.warn("PARSE_ERROR", "時間単位フラグにエラー　timePerFlg = " + timeUnit);
            i = -1;
        }

        if (optionFlag > 1) {
            KaraokeLog.warn("PARSE_ERROR", "各種フラグにエラー　optionFlg = " + optionFlag);
            i = -1;
        }

        if (i != 0) {
            throw new IOException();
        }

    }

    public void read(ByteBuffer buffer) throws IOException {
        this.readFields(buffer);
    }
}
