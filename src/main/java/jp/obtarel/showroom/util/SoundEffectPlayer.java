/*
 * Plays short sounds through one SoundPool, created in the constructor, with up to five streams on
 * the music stream. The load methods return sound IDs that play() accepts, and every play scales
 * both volumes by half. release() frees the pool, and nothing here creates it again, so it has to
 * be the last call.
 */
package jp.obtarel.showroom.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import androidx.annotation.IntDef;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.obtarel.showroom.App_;

public class SoundEffectPlayer {

    private SoundPool soundPool;

    /**
     * Applied on every play: play(id, 1, 0.4) plays at 0.5 left and 0.2 right.
     */
    private static final float VOLUME_RATE = 0.5f;
    private static final int MAX_STREAM_NUM = 5;

    /**
     * Passed to SoundPool as the stream priority, where 0 is the lowest.
     */
    public static final int PRIORITY_DEFAULT = 1; // 0は最低

    /**
     * Lint limits the loop argument to NO_LOOP or LOOP.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NO_LOOP, LOOP})
    public @interface LoopMode {}
    public static final int NO_LOOP = 0;
    public static final int LOOP = -1; // -1でループ, n回ループ再生の場合はnにする

    public SoundEffectPlayer() {
        // Up to five sounds play at once. The last argument is the sample-rate converter quality,
        // left at 0.
        soundPool = new SoundPool(MAX_STREAM_NUM, AudioManager.STREAM_MUSIC, 0);
    }

    public void release() {
        Logger.infof("[SoundManager] release");
        soundPool.release();
    }

    public int loadFromResource(int resId) {
        Logger.infof("[SoundManager] loadFromResource");
        // Loads with priority 1. SoundPool loads in the background, so the ID comes back before
        // the sound is ready.
        return soundPool.load(App_.getInstance().getApplicationContext(), resId, 1);
    }

    public int loadFromAssets(String filePath) {
        Logger.infof("[SoundManager] loadFromAssets");
        // Stays 0 when the asset cannot be opened, unlike UiUtil.loadSoundFromAssets, which
        // returns -1.
        int soundId = 0;
        try {
            AssetManager as = App_.getInstance().getApplicationContext().getAssets();
            AssetFileDescriptor descriptor = as.openFd(filePath);
            soundId = soundPool.load(descriptor, 1);
            descriptor.close();
        }
        catch (IOException e) {
            Logger.errorf(e);
        }
        return soundId;
    }

    public void play(int soundId) {
        // Full volume 1 becomes 0.5 after scaling; plays once at normal speed.
        play(soundId, 1, 1, PRIORITY_DEFAULT, NO_LOOP, 1);
    }

    public void play(int soundId, float leftVolume, float rightVolume) {
        play(soundId, leftVolume, rightVolume, PRIORITY_DEFAULT, NO_LOOP, 1);
    }

    public void play(int soundId, float leftVolume, float rightVolume, int priority, @LoopMode int loop, float rate) {
        Logger.infof("[SoundManager] play");
        // A rate of 1 is normal speed.
        soundPool.play(soundId, VOLUME_RATE * leftVolume, VOLUME_RATE * rightVolume, priority, loop, rate);
    }
}
