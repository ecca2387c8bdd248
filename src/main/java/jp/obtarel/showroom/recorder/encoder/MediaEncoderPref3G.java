/*
 * Low-quality setting for 3G links. It keeps the base class's adaptation logic but uses a 10 fps,
 * 352×198 frame and smaller bitrate ranges, set in the constructor.
 */
package jp.obtarel.showroom.recorder.encoder;

import android.content.Context;

import jp.obtarel.showroom.R;

public class MediaEncoderPref3G extends MediaEncoderPref
{
    @Override
    public void activate()
    {
        // Registers a fresh instance, so the current setting starts from the constructor values
        // rather than the receiver's.
        setCurrentPref( new MediaEncoderPref3G() );
    }

    @Override
    public String getName( Context aContext )
    {
        return aContext.getString( R.string.encoderQualityLow );
    }

    @Override
    public String getDescription( Context aContext )
    {
        return aContext.getString( R.string.encoderSuitable3G );
    }

    public MediaEncoderPref3G()
    {
        mVideoFrameRate = 10;

        mVideoBitPerPixelMax = 0.1f;
        // Recomputed from the new maximum: step 0.01, minimum 0.03, start 0.09. The starting video
        // bitrate is then about 62,700 bps (0.09 × 10 × 352 × 198).
        mVideoBitPerPixelStep = mVideoBitPerPixelMax * 0.1f;
        mVideoBitPerPixelMin = mVideoBitPerPixelMax * 0.3f;
        mVideoBitPerPixel = mVideoBitPerPixelMax * 0.9f;

        mVideoTargetWidth = 352;
        mVideoTargetHeight = 198;

        mVideoWidth = mVideoTargetWidth;
        mVideoHeight = mVideoTargetHeight;

        mAudioSampleRate = 44100;

        mAudioBitRateMax = 32000;
        mAudioBitRateStep = mAudioBitRateMax / 10;
        mAudioBitRateMin = mAudioBitRateMax;

        mAudioBitRate = mAudioBitRateMin;
    }
}
