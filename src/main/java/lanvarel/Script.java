/*
 * Reads one variable-length script record from a little-endian buffer: fixed fields, four colours,
 * a run of wipe times, an optional scroll block, three reserved bytes and a list of Segment
 * records. Validation errors are logged and collected, so the whole record is consumed before a
 * single IOException is thrown; a negative wipe count is the exception and aborts at once.
 * Afterwards the timing is normalised by fps: at 60 insertMidpoints doubles the wipe list and the
 * timing fields, and at 30 the wipe times are copied unchanged.
 */
package lanvarel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import karaoke.KaraokeLog;

public class Script {
    public int size;
    public byte flag;
    public byte segmentCount;
    public short delay;
    public short speed;
    public byte mode;
    public ByteQuad startColor;
    public ByteQuad midColor;
    public ByteQuad endColor;
    public ByteQuad fadeColor;
    public int matched;
    public short leftPadding;
    public short rightPadding;
    public short extra;
    public short count;
    public short scrollFrom;
    public short scrollTo;
    public short scrollOffsetY;
    public short scrollOffsetX;
    public short scrollCenter;
    public byte hasScroll;
    public short scrollStep;
    public int scrollTime;
    public short wipeCount;
    public int startTime;
    public int endTime;
    public int fadeIn;
    public int fadeOut;
    public ArrayList<Short> wipeTimes = new ArrayList<>();
    public byte[] reserved = new byte[3];
    public ArrayList<Segment> segments = new ArrayList<>();

    /**
     * Document reads each Script right after constructing it, so on that path fps is 60 and
     * insertMidpoints always runs; any value other than 60 or 30 makes parse fail.
     */
    public int fps = 60; // isFPS

    public final void parse(ByteBuffer buffer) throws IOException {
        this.size = buffer.getInt();
        this.flag = buffer.get();
        // Fields are read in file order, which differs from declaration order: count comes before
        // delay here.
        this.count = buffer.getShort();
        this.delay = buffer.getShort();
        this.mode = buffer.get();

        this.startColor = new ByteQuad();
        this.startColor.read(buffer);
        this.midColor = new ByteQuad();
        this.midColor.read(buffer);
        this.endColor = new ByteQuad();
        this.endColor.read(buffer);
        this.fadeColor = new ByteQuad();
        this.fadeColor.read(buffer);

        // matched is 1 only when start equals end and mid equals fade byte for byte, compared
        // after ByteQuad's fourth-byte swap.
        if (this.startColor.getFirst() == this.endColor.getFirst()
                && this.startColor.getSecond() == this.endColor.getSecond()
                && this.startColor.getThird() == this.endColor.getThird()
                && this.startColor.getFourth() == this.endColor.getFourth()
                && this.midColor.getFirst() == this.fadeColor.getFirst()
                && this.midColor.getSecond() == this.fadeColor.getSecond()
                && this.midColor.getThird() == this.fadeColor.getThird()
                && this.midColor.getFourth() == this.fadeColor.getFourth()) {
            this.matched = 1;
        } else {
            this.matched = 0;
        }

        this.leftPadding = buffer.getShort();
        this.rightPadding = buffer.getShort();
        this.wipeCount = buffer.getShort();
        this.extra = buffer.getShort();
        this.startTime = buffer.getInt();
        this.endTime = buffer.getInt();

        // A negative count must stop here because it sizes the array below, where it would throw
        // NegativeArraySizeException.
        if (this.wipeCount < 0) {
            KaraokeLog.warn("PARSE_ERROR", "ワイプ時間定数にエラー　wipeCount = " + this.wipeCount);
            throw new IOException();
        }

        Short[] wipeTimes = new Short[this.wipeCount];
        for (int i = 0; i < this.wipeCount; ++i) {
            wipeTimes[i] = buffer.getShort();
        }

        int errorFlag = 0;
        // One wipe time is expected per time unit, inclusive at both ends: startTime 10 and
        // endTime 14 need wipeCount 5.
        if (this.wipeCount != this.endTime - this.startTime + 1) {
            KaraokeLog.warn("PARSE_ERROR", "ワイプ時間定数にエラー　wipeCount = " + this.wipeCount);
            errorFlag = -1;
        }

        this.scrollFrom = buffer.getShort();
        this.scrollTo = buffer.getShort();
        this.fadeIn = buffer.getInt();
        this.fadeOut = buffer.getInt();
        this.speed = buffer.getShort();
        this.hasScroll = buffer.get();
        // The 12-byte scroll block is present only when hasScroll is non-zero; otherwise those
        // fields stay 0.
        if (this.hasScroll != 0) {
            this.scrollStep = buffer.getShort();
            this.scrollTime = buffer.getInt();
            this.scrollOffsetY = buffer.getShort();
            this.scrollOffsetX = buffer.getShort();
            this.scrollCenter = buffer.getShort();
            if (this.scrollTime <= 0) {
                KaraokeLog.warn("PARSE_ERROR", "スクロール時間にエラー　scrollTime = " + this.scrollTime);
                errorFlag = -1;
            }
        }

        // segmentCount is a signed byte, so a stored value above 127 reads as negative and the
        // loop below reads no segments.
        this.segmentCount = buffer.get();
        for (int j = 0; j < 3; ++j) {
            this.reserved[j] = buffer.get();
        }

        // Each Segment consumes 10 bytes, so this block spans segmentCount times 10 bytes.
        for (int k = 0; k < this.segmentCount; ++k) {
            var seg = new Segment();
            seg.read(buffer);
            this.segments.add(seg);
        }

        switch (this.fps) {
            case 60: {
                this.insertMidpoints(wipeTimes);
                break;
            }
            case 30: {
                for (int k = 0; k < this.wipeCount; ++k) {
                    this.wipeTimes.add(wipeTimes[k]);
                }
                break;
            }
            default:
                KaraokeLog.warn("fps value error", "fps value is invalid; isFPS " + this.fps);
                errorFlag = -1;
                break;
        }

        // Thrown only after the segments are read, so every problem in the record is logged first.
        if (errorFlag != 0) {
            throw new IOException();
        }

    }

    // Converts 30 fps timing to 60 fps by interleaving midpoints and doubling times
    public final void insertMidpoints(Short[] wipeTimes) {
        if (this.wipeCount > 0) {
            // The first midpoint is taken between 0 and the first wipe time. Example: wipe times
            // 10, 20, 40 become 5, 10, 15, 20, 30, 40 and wipeCount goes from 3 to 6; the wipe
            // values themselves are not scaled.
            this.wipeTimes.add(Short.valueOf((short) (wipeTimes[0].shortValue() / 2)));
            this.wipeTimes.add(wipeTimes[0]);
            for (int l = 1; l < this.wipeCount; ++l) {
                // The sum is formed as an int before halving, so two large shorts do not wrap;
                // halving truncates, so 10 and 15 give 12.
                this.wipeTimes.add(Short.valueOf((short) ((wipeTimes[l].shortValue()
                        + wipeTimes[l - 1].shortValue()) / 2)));
                this.wipeTimes.add(wipeTimes[l]);
            }

            // Counts above 16383 wrap when doubled back into a short.
            this.wipeCount = (short) (this.wipeCount * 2);
        }

        // Runs even when wipeCount is 0. Compound assignment narrows the short fields, so a
        // scrollFrom of 20000 wraps to -25536; speed, delay and segment times are left as read.
        this.startTime *= 2;
        this.endTime *= 2;
        this.scrollFrom *= 2;
        this.scrollTo *= 2;
        this.fadeIn *= 2;
        this.fadeOut *= 2;
        this.scrollStep *= 2;
        this.scrollTime *= 2;
        this.scrollOffsetY *= 2;
    }

    public ByteQuad getMidColor() {
        return this.midColor;
    }

    public ByteQuad getFadeColor() {
        return this.fadeColor;
    }

    public ByteQuad getStartColor() {
        return this.startColor;
    }

    public ByteQuad getEndColor() {
        return this.endColor;
    }

    public int getFadeOut() {
        return this.fadeOut;
    }

    public int getFadeIn() {
        return this.fadeIn;
    }

    public short getScrollFrom() {
        return this.scrollFrom;
    }

    public short getScrollTo() {
        return this.scrollTo;
    }

    public byte getSegmentCount() {
        return this.segmentCount;
    }

    public ArrayList<Segment> getSegments() {
        return this.segments;
    }

    public int getMatched() {
        return this.matched;
    }

    public short getDelay() {
        return this.delay;
    }

    public short getLeftPadding() {
        return this.leftPadding;
    }

    public short getRightPadding() {
        return this.rightPadding;
    }

    /**
     * Document treats a returned 0 as the end of the script list.
     */
    public int getSize() {
        return this.size;
    }

    public short getScrollOffsetY() {
        return this.scrollOffsetY;
    }

    public byte getHasScroll() {
        return this.hasScroll;
    }

    public short getScrollOffsetX() {
        return this.scrollOffsetX;
    }

    public short getScrollStep() {
        return this.scrollStep;
    }

    public long getScrollTime() {
        return this.scrollTime;
    }

    public ArrayList<Short> getWipeTimes() {
        return this.wipeTimes;
    }

    public int getEndTime() {
        return this.endTime;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public void read(ByteBuffer buffer) throws IOException {
        this.parse(buffer);
    }
}
