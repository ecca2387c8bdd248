package jp.obtarel.showroom.util.logger.log.plugin;

import com.b.a.c.a_2;
import com.b.a.c.c;
import com.google.gson.JsonObject;

import jp.obtarel.showroom.util.Logger;

public class LogcatOutput extends c {
    @Override
    public String type() {
        return getClass().getName();
    }

    @Override
    public a_2 configure(a_2 config) {
        return config;
    }

    @Override
    public void emit(JsonObject event) {
        // When the event has a "label" entry, its value and a space come first; otherwise the
        // event prints alone.
        String label = event.a("label") ? event.b("label").toString() + " " : "";
        Logger.infof(label + event.toString());
    }
}
