/*
 * Sends buffered app logs to the tracking server through Puree. Puree collects logs, and every 60
 * seconds calls emit with a batch of up to 100 JSON strings. Emit sends them as one request and
 * reports the outcome through AsyncResult, letting Puree retry a failed batch up to 3 times.
 */
package jp.obtarel.showroom.common.logger.applog.log.plugin

import analytics.AppLogger
import app.net.TrackingApi
import com.cookpad.puree.async.AsyncResult
import com.cookpad.puree.outputs.OutputConfiguration
import com.cookpad.puree.outputs.PureeBufferedOutput
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.RejectedExecutionException

class LogServerOutput(private val appLogApi: TrackingApi) : PureeBufferedOutput() {

    override fun emit(jsonArray: List<String>, result: AsyncResult) {
        val size = jsonArray.size
        // List.toString puts the items in brackets joined by ", ", so two JSON objects become one
        // JSON array text such as [{...}, {...}].
        appLogApi.sendNativeLog(jsonArray.toString()).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    result.success()
                    AppLogger.logInfo("[AppLog] Sent %d logs to server.", size)
                } else {
                    // A non-2xx response also counts as failure, and the error body is logged.
                    failSafely(result)
                    AppLogger.logObject(response.errorBody())
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                failSafely(result)
                AppLogger.logError(t)
            }
        })
    }

    override fun configure(conf: OutputConfiguration): OutputConfiguration {
        // Flush every 60 seconds, at most 100 logs per request, at most 3 retries.
        conf.setFlushIntervalMillis(60000)
        conf.setLogsPerRequest(100)
        conf.setMaxRetryCount(3)
        return conf
    }

    override fun type(): String {
        return LogServerOutput::class.java.name
    }

    /**
     * If fail() is refused with RejectedExecutionException, the error is caught and logged so it
     * does not propagate out of the network callback.
     */
    private fun failSafely(result: AsyncResult) {
        try {
            result.fail()
        } catch (e: RejectedExecutionException) {
            AppLogger.logError(e)
        }

    }
}
