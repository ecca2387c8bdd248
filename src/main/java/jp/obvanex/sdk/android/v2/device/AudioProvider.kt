/*
 * Collects the device's audio outputs once, at construction, from the system AudioManager and
 * exposes them as an array of Audio entries.
 */
package jp.obvanex.sdk.android.v2.device

import android.content.Context
import android.media.AudioManager
import jp.obvanex.sdk.android.v2.IContextWrapper

internal class AudioProvider(contextWrapper: IContextWrapper) : IAudioProvider {
    override lateinit var audio : Array<IAudio>

    init {
        var mAudioManager = contextWrapper.getContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        var audios = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val audioList = mutableListOf<IAudio>()
        for(device in audios){
            // Each device's int type is stored as its decimal text, and a device with no outputs
            // yields an empty array.
            var audioDevice = Audio(device.type.toString())
            audioList.add(audioDevice)
        }
        audio = audioList.toTypedArray()
    }
}
