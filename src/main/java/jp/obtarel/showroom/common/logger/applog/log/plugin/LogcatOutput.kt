/*
 * Writes each log straight to the app logger as it arrives, unbuffered, keeping the configuration
 * Puree passes in unchanged.
 */
package jp.obtarel.showroom.common.logger.applog.log.plugin

import analytics.AppLogger
import com.cookpad.puree.outputs.OutputConfiguration
import com.cookpad.puree.outputs.PureeOutput
import org.json.JSONException
import org.json.JSONObject

class LogcatOutput : PureeOutput() {

    override fun configure(conf: OutputConfiguration): OutputConfiguration {
        return conf
    }

    override fun emit(log: String) {
        try {
            val json = JSONObject(log)
            // A log with a "label" field is printed as that label, a space, then the whole JSON,
            // e.g. {"label":"x"} prints x first; text that is not JSON is logged as an error
            // instead.
            AppLogger.logInfo((if (json.has("label")) json.get("label").toString() + " " else "") + json)
        } catch (e: JSONException) {
            AppLogger.logError(e)
        }

    }

    override fun type(): String {
        return LogcatOutput::class.java.name
    }
}
