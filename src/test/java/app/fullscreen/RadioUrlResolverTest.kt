package app.fullscreen

import jp.obtarel.showroom.data.source.remote.net.value.CollaborationBroadcast
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The rule the radio image of the room and of its full-screen window rests on: a free radio live that
 * runs no collaboration shows its picture; anything else shows none.
 */
class RadioUrlResolverTest {
    private val url = "https://img.example/radio.png"

    private fun live(radio: Boolean = true, type: Int = 0, image: String? = url) =
        LiveInfo().apply { is_radio_now = radio; live_type = type; radio_image_url = image }

    private fun collaborating(now: Boolean) =
        RoomProfile().apply { collaboration_broadcast = CollaborationBroadcast().apply { is_collaboration_broadcast_now = now } }

    @Test
    fun onlyAFreeRadioLiveWithoutCollaborationShowsItsPicture() {
        assertEquals(url, resolveRadioUrl(live(), null))
        assertEquals(url, resolveRadioUrl(live(), collaborating(false)))
        assertNull(resolveRadioUrl(live(), collaborating(true)))
        assertNull(resolveRadioUrl(live(radio = false), null))
        assertNull(resolveRadioUrl(live(type = RoomType.PREMIUM_IMMEDIATE), null))
        assertNull(resolveRadioUrl(live(image = ""), null))
        assertNull(resolveRadioUrl(live(image = null), null))
    }
}
