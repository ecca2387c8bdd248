package app.fullscreen

import app.databinding.FullScreenWindowBinding
import coil.load
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

/**
 * What the full-screen window shows over the room's video: the room's name and image in its
 * header.
 */
class RoomOverlay(private val binding: FullScreenWindowBinding) {

    fun setRoomProfile(profile: RoomProfile) {
        // The binding's timeText and roomImage fields hold the header's user_name and
        // user_avatar_image views.
        binding.timeText.text = profile.main_name
        binding.roomImage.load(profile.image)
    }
}
