package jp.obtarel.showroom.feature.room

import app.timeline.TelmeRexCell
import login.RoomCase
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The room's welcome comment in the timeline: a viewer entering the room finds the owner's
 * welcome comment pinned above the timeline, or, when it is not pinned, among the comments.
 */
class WelcomeCommentTest : RoomCase() {

    @Test
    fun aPinnedWelcomeCommentStandsAboveTheTimeline() {
        server.state.rooms.getValue(101).apply { welcomeComment = "Welcome to the music room"; welcomePinned = 1 }
        val screen = enterRoom(101)
        idleMainFor { screen.timelineManager.getTelmeRex() != null }
        val pinned = screen.timelineManager.getTelmeRex() as TelmeRexCell
        assertEquals("Welcome to the music room" to 101, pinned.commentString to pinned.roomId)
        assertEquals("Bob's music room", pinned.roomName)
    }

    @Test
    fun anUnpinnedWelcomeCommentComesAmongTheComments() {
        server.state.rooms.getValue(101).apply { welcomeComment = "Say hello"; welcomePinned = 0 }
        val screen = enterRoom(101)
        idleMainFor { screen.timelineManager.getFirstComment() is TelmeRexCell }
        assertEquals("Say hello", (screen.timelineManager.getFirstComment() as TelmeRexCell).commentString)
        assertNull(screen.timelineManager.getTelmeRex())
    }
}
