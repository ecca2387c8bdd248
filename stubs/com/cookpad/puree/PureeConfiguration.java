// Stand-in for the Puree logging library (not served here): which outputs each log class goes to.
package com.cookpad.puree;

import android.content.Context;

import com.cookpad.puree.outputs.PureeOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PureeConfiguration {
    final ScheduledExecutorService executor;
    final PureeSerializer serializer;
    final Map<Class<?>, List<PureeOutput>> outputs;

    PureeConfiguration(ScheduledExecutorService executor, PureeSerializer serializer, Map<Class<?>, List<PureeOutput>> outputs) {
        this.executor = executor;
        this.serializer = serializer;
        this.outputs = outputs;
    }

    public static class Builder {
        private ScheduledExecutorService executor;
        private PureeSerializer serializer;
        private final Map<Class<?>, List<PureeOutput>> outputs = new HashMap<>();

        /**
         * The context is ignored in this stub, whereas Puree's builder keeps the application
         * context for the configuration it builds.
         */
        public Builder(Context context) {
        }

        public Builder executor(ScheduledExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder pureeSerializer(PureeSerializer serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder register(Class<?> logClass, PureeOutput output) {
            List<PureeOutput> list = outputs.get(logClass);
            if (list == null) {
                list = new ArrayList<>();
                outputs.put(logClass, list);
            }
            list.add(output);
            return this;
        }

        public PureeConfiguration build() {
            return new PureeConfiguration(executor != null ? executor : Executors.newScheduledThreadPool(1), serializer, outputs);
        }
    }
}
