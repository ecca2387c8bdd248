package com.obtarel.showroom.flvplayback;

/**
 * One buffered frame of a track, without its bytes. Flag bit 1 marks a decoder configuration (AVC
 * parameter sets or an AAC AudioSpecificConfig), bit 2 a key frame. Times are in milliseconds;
 * the composition offset and the byte count are given by the source but read by no player here.
 */
public class Sample {
    private final long timestamp;
    private final long flags;

    public Sample(long timestamp, long compositionOffset, long flags, int size) {
        this.timestamp = timestamp;
        this.flags = flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getFlags() {
        return flags;
    }

    /**
     * A configuration sample ends the stream of the configuration before it: the samples after it
     * decode with the configuration it carries.
     */
    public boolean isEndOfStream() {
        return (flags & 1L) != 0;
    }
}
