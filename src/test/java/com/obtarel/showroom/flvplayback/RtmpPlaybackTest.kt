/*
 * Plays RTMP end to end through the app's LiveStreamPlayer under Robolectric. The first test
 * parses a streaming list, picks its default RTMP entry and plays it from LocalRtmpSource, while a
 * shadow AAC decoder records every input buffer it gets. The second test points the player at a
 * local port that nothing listens on. Both tests go through play, which attaches a recording
 * callback, sets the endpoint and starts playback, and both release the player in finally.
 */
package com.obtarel.showroom.flvplayback

import android.media.MediaFormat
import com.fasterxml.jackson.databind.ObjectMapper
import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayer
import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayerObserver
import com.obtarel.showroom.flvplayback.higherLevel.RTMPStreamEndpoint
import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import jp.obtarel.showroom.net.value.StreamingUrlList
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaCodec

/** A room's RTMP stream, as the VR room plays it: the list's rtmp entry through LiveStreamPlayer, the RTMP reader and MediaCodecPlayer. */
@RunWith(RobolectricTestRunner::class)
class RtmpPlaybackTest {
    @Test
    fun anRtmpRoomStreamPlaysThroughTheProgramsOwnPlayer() {
        // The shadow codec list must hold H.264 and AAC decoders before the list is filtered,
        // since the RTMP entry counts as playable only with them.
        deviceDecoders()
        val decoded = CopyOnWriteArrayList<ByteArray>()
        // Each input buffer the AAC decoder gets is copied into decoded, and its output is filled
        // with zeros so the codec has bytes to return.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(2048, 4096) { input, output ->
            decoded += ByteArray(input.remaining()).also { input.get(it) }
            output.put(ByteArray(output.remaining()))
        })
        LocalRtmpSource().use { source ->
            val list = ObjectMapper().readValue(
                """{"streaming_url_list":[{"type":"hls","id":1,"label":"hls","url":"http://localhost/live/1/index.m3u8"},
                   {"type":"rtmp","id":2,"label":"rtmp","is_default":true,"url":"${source.url}","stream_name":"room104"}]}""",
                StreamingUrlList::class.java
            )
            val endpoint = list.selectAvailableEndpointsOnCurrentCapabilities().defaultStreamingUrl.toEndpoint()
            assertTrue(endpoint is RTMPStreamEndpoint)

            val (player, events) = play(endpoint)
            try {
                // Waits until loading has ended and the decoder has been given the frame's
                // payload, without the two FLV audio header bytes that aacFrameTag puts before it.
                runMainUntil { events.isNotEmpty() && decoded.any { it.contentEquals(Rtmp.aacFrame) } }
                // A null error prints as an empty string, so a clean load records exactly "loaded
                // " with its trailing space.
                assertEquals(listOf("loaded "), events)
                // The source appends play's stream name after the command names, so room104 shows
                // that the name came from the list's stream_name.
                assertEquals(listOf("connect", "createStream", "play", "room104"), source.commands)
            } finally {
                player.release()
            }
        }
    }

    @Test
    fun aStreamThatCannotBeReachedFailsAndIsNotRetriedWhenTheCallbackSaysSo() {
        // Binding a socket and closing it at once yields a loopback port that nothing listens on,
        // so the connection is refused.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val (player, events) = play(RTMPStreamEndpoint("rtmp://${InetAddress.getLoopbackAddress().hostAddress}:$closedPort/live", "room104"))
        try {
            // Two events are expected: loading ends with the error, then playback fails;
            // continuesToRetry answering false stops any retry, so the player ends up not playing.
            runMainUntil { events.size == 2 }
            assertTrue(events[0].startsWith("loaded java.net.ConnectException"))
            assertTrue(events[1].startsWith("failed java.net.ConnectException"))
            assertFalse(player.isPlaying)
        } finally {
            player.release()
        }
    }

    /** Plays [endpoint] as the VR room does; the events list its loading ends and failures. */
    private fun play(endpoint: StreamEndpoint): Pair<LiveStreamPlayer, List<String>> {
        // A copy-on-write list lets the test read events while the callbacks append to them.
        val events = CopyOnWriteArrayList<String>()
        val player = LiveStreamPlayer(RuntimeEnvironment.getApplication())
        // Only the two recording methods and continuesToRetry are written out here; the rest of
        // the observer is delegated to NoEvents.
        player.setCallback(object : LiveStreamPlayer.Callback, LiveStreamPlayerObserver by NoEvents {
            override fun onLoadingEnded(sender: LiveStreamPlayer, error: Throwable?) { events += "loaded ${error ?: ""}" }
            override fun onPlaybackFailed(sender: LiveStreamPlayer, error: Throwable) { events += "failed $error" }
            override fun continuesToRetry(sender: LiveStreamPlayer, error: Throwable) = false
        })
        player.setEndpoint(endpoint)
        player.play()
        return player to events
    }

    private object NoEvents : LiveStreamPlayerObserver {
        override fun onLoadingBegan(sender: LiveStreamPlayer) {}
        override fun onLoadingEnded(sender: LiveStreamPlayer, error: Throwable?) {}
        override fun onPlaybackFailed(sender: LiveStreamPlayer, error: Throwable) {}
        override fun onVideoSizeChanged(sender: LiveStreamPlayer, size: Size) {}
    }
}
