/*
 * Unbuffered Puree output that writes each log event straight to the local logger as JSON text.
 */
package jp.obtarel.showroom.util.logger.log.plugin;

import com.cookpad.puree.outputs.OutputConfiguration;
import com.cookpad.puree.outputs.PureeOutput;
import com.google.gson.JsonObject;

import jp.obtarel.showroom.util.Logger;

public class LogcatOutput extends PureeOutput {
    @Override
    public String type() {
        return getClass().getName();
    }

    @Override
    public OutputConfiguration configure(OutputConfiguration config) {
        return config;
    }

    @Override
    public void emit(JsonObject event) {
        // toString gives JSON text, so a string label keeps its quotes: {"label":"tap"} logs as
        // "tap" followed by the whole object.
        String label = event.has("label") ? event.get("label").toString() + " " : "";
        Logger.infof(label + event.toString());
    }
}
