package jp.obtarel.showroom.common.logger.applog.log.plugin

import app.di.NetworkModule
import com.cookpad.puree.async.AsyncResult
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/**
 * Logging: the app's log output sends a batch of logs over the app's TrackingApi to the
 * local API stand-in's app_native_log endpoint and reports success; with the server gone it
 * reports failure, so the buffer keeps the batch for a retry.
 */
class LogServerOutputTest : StandInCase() {

    private fun emit(output: LogServerOutput): String {
        var outcome = ""
        output.emit(listOf("""{"type":"view","name":"application_settings"}"""), object : AsyncResult {
            override fun success() { outcome = "success" }
            override fun fail() { outcome = "fail" }
        })
        runMainUntil { outcome.isNotEmpty() }
        return outcome
    }

    @Test
    fun aBatchReachesTheTrackingEndpointAndAFailedOneIsReported() {
        val stand = StandInAccount(server)
        val output = LogServerOutput(NetworkModule.provideAppLogApi(stand.retrofit))

        assertEquals("success", emit(output))
        server.stop()
        assertEquals("fail", emit(output))
    }
}
