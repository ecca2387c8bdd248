// Stand-in for the Puree logging library (not served here): an output receives each serialized log at once.
package com.cookpad.puree.outputs;

import java.util.concurrent.ScheduledExecutorService;

public abstract class PureeOutput {
    protected OutputConfiguration conf = new OutputConfiguration();
    protected ScheduledExecutorService executor;

    public void initialize(ScheduledExecutorService executor) {
        this.executor = executor;
        conf = configure(new OutputConfiguration());
    }

    public OutputConfiguration configure(OutputConfiguration conf) {
        return conf;
    }

    public void receive(String jsonLog) {
        emit(jsonLog);
    }

    public abstract void emit(String jsonLog);

    public abstract String type();
}
