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
        return hasCodec(MediaFormat.MIMETYPE_VIDEO_AVC, false) && hasCodec(MediaFormat.MIMETYPE_AUDIO_AAC, false);
    }

    /** Whether this device can publish: platform H.264 and AAC encoders. */
    public static boolean canPublish() {
        return hasCodec(MediaFormat.MIMETYPE_VIDEO_AVC, true) && hasCodec(MediaFormat.MIMETYPE_AUDIO_AAC, true);
    }

    private static boolean hasCodec(String mimeType, boolean encoder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() == encoder && Arrays.asList(info.getSupportedTypes()).contains(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
