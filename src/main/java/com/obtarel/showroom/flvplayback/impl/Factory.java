package com.obtarel.showroom.flvplayback.impl;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.util.Arrays;

/**
 * Whether this device can play FLV (RTMP) streams: MediaCodecPlayer decodes their H.264 video and
 * AAC audio with the platform decoders.
 */
public class Factory {

    public static boolean isFLVPlaybackAvailable() {
        return hasDecoder(MediaFormat.MIMETYPE_VIDEO_AVC) && hasDecoder(MediaFormat.MIMETYPE_AUDIO_AAC);
    }

    private static boolean hasDecoder(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
