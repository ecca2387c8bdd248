/*
 * Holds encoder settings for recorded streams and adapts the video bit-per-pixel value to the
 * measured send rate. A static field holds the current setting: currentPref() returns it, creating
 * the default high-quality instance on first use, and subclasses replace the constructor values
 * for slower links. The video bitrate is computed on each call from frame rate, current frame size
 * and bit-per-pixel. So the frame-size setters and updateBitRates both change what getVideoBitRate
 * returns.
 */
package jp.obtarel.showroom.recorder.encoder;

import android.content.Context;
import android.media.MediaCodecInfo;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.Logger;

public class MediaEncoderPref
{
    public static final String VIDEO_MIME_TYPE = "video/avc"; // H.264 Advanced Video
    public static final String AUDIO_MIME_TYPE = "audio/mp4a-latm"; // AAC

    public static final int CHANNEL_COUNT = 1; // モノラル

    public static final int I_FRAME_INTERVAL = 1;
    public static final int TIMEOUT_USEC = 10000;

    public static final int AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

    public static final int CHUNK_INTERVAL = 1;
    public static final int DUMMY_CHUNK = 1;

    /**
     * Null until currentPref() or activate() runs, and set back to null by clearCurrentPref().
     */
    protected static MediaEncoderPref sSelf;

    protected int mVideoFrameRate = 30; // Frame[pps]

    protected float mVideoBitPerPixelMax = 0.125f;

    /**
     * Derived from the base maximum while fields are initialized: step 0.0125, minimum 0.05,
     * starting value 0.1125. These initializers run before a subclass constructor, so subclasses
     * must recompute them after changing the maximum.
     */
    protected float mVideoBitPerPixelStep = mVideoBitPerPixelMax * 0.1f;
    protected float mVideoBitPerPixelMin = mVideoBitPerPixelMax * 0.4f;

    protected float mVideoBitPerPixel = mVideoBitPerPixelMax * 0.9f;

    protected int mVideoTargetWidth = 640;
    protected int mVideoTargetHeight = 360;

    protected int mVideoWidth = mVideoTargetWidth;
    protected int mVideoHeight = mVideoTargetHeight;


    protected int mAudioSampleRate = 44100;

    protected int mAudioBitRateMax = 64000;
    protected int mAudioBitRateStep = mAudioBitRateMax / 10;
    /**
     * Minimum equals maximum, so audio adjustment is held at a single 64,000 bps value and the
     * step never moves it.
     */
    protected int mAudioBitRateMin = mAudioBitRateMax;

    protected int mAudioBitRate = mAudioBitRateMin;

    /**
     * After clearCurrentPref(), the next call builds a fresh instance with the initial values.
     */
    public static MediaEncoderPref currentPref()
    {
        if( sSelf != null )
        {
            return sSelf;
        }

        // 未指定時は大物
        new MediaEncoderPref().activate();
        return sSelf;
    }

    public static void clearCurrentPref()
    {
        sSelf = null;
    }

    protected static void setCurrentPref( MediaEncoderPref aNewPref )
    {
        sSelf = aNewPref;
    }

    /**
     * Subclasses override this to register a new instance, so setter changes made on the receiver
     * are not carried over.
     */
    public void activate()
    {
        setCurrentPref(this);
    }

    public String getLabel( Context aContext )
    {
        return getName(aContext) + " : " + getDescription( aContext );
    }

    public String getName( Context aContext )
    {
        return aContext.getString( R.string.encoderQualityHigh );
    }
    public String getDescription( Context aContext )
    {
        return aContext.getString( R.string.encoderSuitableWiFi );
    }

    // ===================================================================================
    // Video Encoder

    public int getVideoFrameRate()
    {
        return mVideoFrameRate;
    }

    public int getVideoTargetWidth()
    {
        return mVideoTargetWidth;
    }
    public int getVideoTargetHeight()
    {
        return mVideoTargetHeight;
    }

    /**
     * Changes the size used in the bitrate formula; the target size stays as configured.
     */
    public void setVideoWidth( int aWidth )
    {
        mVideoWidth = aWidth;
    }
    public int getVideoWidth()
    {
        return mVideoWidth;
    }

    public void setVideoHeight( int aHeight )
    {
        mVideoHeight = aHeight;
    }
    public int getVideoHeight()
    {
        return mVideoHeight;
    }

    // ===================================================================================
    // Audio Encoder

    // Audio
    public int getAudioBitRate() {
        return mAudioBitRate;
    }

    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    /**
     * Default example: 0.1125 × 30 × 640 × 360 gives about 777,600 bps. The log divides by 1024
     * twice, so it shows roughly 0.74 Mbps.
     */
    public int getVideoBitRate()
    {
        // frameRate * videoWidth * videoHeight * bitPerPixel
        int bitrate = (int) ( mVideoBitPerPixel * mVideoFrameRate * mVideoWidth * mVideoHeight );
        Logger.infof(String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
        return bitrate;
    }

    /**
     * Only the video bit-per-pixel changes; the audio bitrate is left as it is.
     */
    public void updateBitRates( long aBaseBitRate, long aSentBps, boolean aLate )
    {
        mVideoBitPerPixel = adjustVideoBitRate( aBaseBitRate, aSentBps, aLate );
    }

    public float adjustVideoBitRate( long aBaseBitRate, long aLatestBps, boolean aLate )
    {
        return adjustBitRate( mVideoBitPerPixel, mVideoBitPerPixelStep, mVideoBitPerPixelMin, mVideoBitPerPixelMax, aBaseBitRate, aLatestBps, aLate );
    }

    public float adjustAudioBitRate( long aBaseBitRate, long aLatestBps, boolean aLate )
    {
        return adjustBitRate( mAudioBitRate, mAudioBitRateStep, mAudioBitRateMin, mAudioBitRateMax, aBaseBitRate, aLatestBps, aLate );
    }


    /**
     * First scales aBaseBitRate by how far the encoder's total output exceeds what was sent, then
     * moves aCurrent within its bounds. The result is returned, not stored. Encoder output always
     * counts the video bitrate, even when audio values are passed in.
     */
    public float adjustBitRate( float aCurrent, float aBitRateStep, float aBitRateMin, float aBitRateMax, long aBaseBitRate, long aLatestBps, boolean aLate )
    {
        // Store目標設定レートが送信レートに大きく間違っている場合は、補正する
        // 上限は2倍まで
        int encBitRate = mAudioBitRate + getVideoBitRate();
        // aLatestBps is treated as bytes per second and converted to bits.
        long postBitRate = aLatestBps * 8;
        Logger.infof("encBitRate:" + encBitRate + " / postBitRate:" + postBitRate );

        if( encBitRate > postBitRate )
        {
            if( postBitRate > 1000 )
            {
                // This scaling is skipped when 1000 bits or fewer were sent. Example: encoder
                // 841,600 bps against 400,000 sent gives ratio 2.1, capped to 2, so a base of 450
                // becomes 900.
                double ratio = (double)encBitRate / (double)postBitRate;
                if (ratio > 2.0)
                {
                    ratio = 2.0;
                }
                aBaseBitRate *= ratio;
            }
        }

        // When late, the current value is divided by the base. Only the minimum bound applies
        // here, not the maximum.
        if ( aLate )
        {
            float newRate = aCurrent / aBaseBitRate;
            if( newRate < aBitRateMin )
            {
                newRate = aBitRateMin;
            }

            aCurrent = newRate;
        }
        else
        {
            // A base above 900 or below 0 lowers the value by one step. A base of exactly 0, or
            // from 800 through 900, leaves it unchanged. Example: base 500 with current 0.1125
            // rises by 0.0125 and reaches the 0.125 cap.
            if( aBaseBitRate < 0 || aBaseBitRate > 900 )
            {
                aCurrent -= aBitRateStep; // -10%
                if( aCurrent < aBitRateMin)
                {
                    aCurrent = aBitRateMin;
                }
            }
            // 値が0より大きく800未満ならビットレートを上昇
            else if( ( 0 < aBaseBitRate ) && ( aBaseBitRate < 800 ) )
            {
                aCurrent += aBitRateStep; // +10%
                if( aCurrent > aBitRateMax)
                {
                    aCurrent = aBitRateMax;
                }
            }
        }

        return aCurrent;
    }

}
