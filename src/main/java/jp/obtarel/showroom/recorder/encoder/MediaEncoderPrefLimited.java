/*
 * Lowest setting, labelled for chat only: 10 fps at 256×144 with a 16,000 bps audio ceiling,
 * otherwise behaving like the base class.
 */
package jp.obtarel.showroom.recorder.encoder;

import android.content.Context;

import jp.obtarel.showroom.R;

public class MediaEncoderPrefLimited extends MediaEncoderPref
{
    @Override
    public void activate()
    {
        // Like the 3G setting, this registers a new instance built from the constructor values.
        setCurrentPref( new MediaEncoderPrefLimited() );
    }

    @Override
    public String getName( Context aContext )
    {
        return aContext.getString( R.string.encoderQualityLimited );
    }

    @Override
    public String getDescription( Context aContext )
    {
        return aContext.getString( R.string.encoderOnlyChat );
    }

    public MediaEncoderPrefLimited()
    {
        mVideoFrameRate = 10;

        mVideoBitPerPixelMax = 0.1f;
        mVideoBitPerPixelStep = mVideoBitPerPixelMax * 0.1f;
        mVideoBitPerPixelMin = mVideoBitPerPixelMax * 0.3f;
        // The starting video bitrate is about 33,200 bps (0.09 × 10 × 256 × 144).
        mVideoBitPerPixel = mVideoBitPerPixelMax * 0.9f;

        mVideoTargetWidth = 256;
        mVideoTargetHeight = 144;

        mVideoWidth = mVideoTargetWidth;
        mVideoHeight = mVideoTargetHeight;

        mAudioSampleRate = 44100;

        mAudioBitRateMax = 16000;
        mAudioBitRateStep = mAudioBitRateMax / 10;
        // Unlike the other settings, audio has a real range here. Integer math gives a minimum of
        // 6,400, a step of 1,600 and a maximum of 16,000, and audio starts at the minimum.
        mAudioBitRateMin = mAudioBitRateMax * 4 / 10;

        mAudioBitRate = mAudioBitRateMin;
    }
}
