package jp.obtarel.showroom.feature.room

import android.os.Build
import login.idleMainFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The owner's own room: its first load asks, beside the room's batch, for the settings of the device the owner
 * broadcasts from; the device's camera flips come back, and the load completes, so the room polls as a viewer's does.
 */
class OwnRoomBatchTest : OwnRoomCase() {
    @Test
    fun theOwnersLoadBringsTheDevicesFlipsAndStartsThePolling() {
        server.state.deviceFlips["${Build.MANUFACTURER} ${Build.MODEL}"] = true to false
        val batch = enterOwnRoom(101, "bob").roomFragment!!.batchUseCase
        idleMainFor { batch.elapsedTime.value != null }
        val flips = batch.broadcastSettings.value!!.rendererConfiguration
        assertTrue(flips.broadcastFlipHorizontal)
        assertFalse(flips.broadcastFlipVertical)
    }
}
