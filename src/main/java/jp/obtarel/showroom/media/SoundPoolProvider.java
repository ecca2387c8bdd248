/*
 * Lets a component hand out a shared SoundPoolFamiliar to its callers.
 */
package jp.obtarel.showroom.media;

public interface SoundPoolProvider {
    SoundPoolFamiliar getSoundPool();
}
