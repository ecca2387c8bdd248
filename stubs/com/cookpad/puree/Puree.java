// Stand-in for the Puree logging library (not served here): serializes each log and passes it to the outputs
// registered for its class, on the configured executor.
package com.cookpad.puree;

import com.cookpad.puree.outputs.PureeOutput;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class Puree {
    private static PureeConfiguration configuration;

    public static synchronized void initialize(PureeConfiguration conf) {
        configuration = conf;
        Set<PureeOutput> started = new HashSet<>();
        for (List<PureeOutput> list : conf.outputs.values()) {
            for (PureeOutput output : list) {
                if (started.add(output)) output.initialize(conf.executor);
            }
        }
    }

    public static Executor getExecutor() {
        return configuration.executor;
    }

    public static void send(PureeLog log) {
        log(log);
    }

    public static void log(final Object log) {
        final PureeConfiguration conf = configuration;
        if (conf == null) throw new IllegalStateException("Puree is not initialized");
        final List<PureeOutput> list = conf.outputs.get(log.getClass());
        if (list == null) return;
        conf.executor.execute(() -> {
            String json = conf.serializer.serialize(log);
            for (PureeOutput output : list) output.receive(json);
        });
    }
}
