package com.obtarel.showroom.flvplayback.impl.util;

import androidx.media3.container.NalUnitUtil;

import com.obtarel.showroom.flvplayback.Size;

/**
 * H.264 helpers over media3's NAL unit parser.
 */
public final class AVCUtil {
    /**
     * The picture size that the first sequence parameter set in annexB (NAL units behind start
     * codes) gives, cropped; swapped turns it by 90 degrees. Without one it is 1x1.
     */
    public static Size parseSize(byte[] annexB, boolean swapped) {
        boolean[] prefixFlags = new boolean[3];
        int start = NalUnitUtil.findNalUnit(annexB, 0, annexB.length, prefixFlags);
        while (start < annexB.length) {
            int next = NalUnitUtil.findNalUnit(annexB, start + 3, annexB.length, prefixFlags);
            if (NalUnitUtil.getNalUnitType(annexB, start) == NalUnitUtil.H264_NAL_UNIT_TYPE_SPS) {
                NalUnitUtil.SpsData sps = NalUnitUtil.parseSpsNalUnit(annexB, start + 3, next);
                return swapped ? new Size(sps.height, sps.width) : new Size(sps.width, sps.height);
            }
            start = next;
        }
        return new Size(1, 1);
    }
}
