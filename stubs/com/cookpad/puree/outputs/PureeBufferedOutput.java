// Stand-in for the Puree logging library (not served here): buffers logs in memory and, every flush interval,
// hands up to logsPerRequest of them to emit; a failed batch is put back and retried up to maxRetryCount times.
package com.cookpad.puree.outputs;

import com.cookpad.puree.async.AsyncResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PureeBufferedOutput extends PureeOutput {
    private final List<String> buffer = new ArrayList<>();
    private int retries;

    @Override
    public void initialize(ScheduledExecutorService executor) {
        super.initialize(executor);
        schedule();
    }

    private void schedule() {
        executor.schedule(this::flush, conf.flushIntervalMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void receive(String jsonLog) {
        synchronized (buffer) {
            buffer.add(jsonLog);
        }
    }

    @Override
    public void emit(String jsonLog) {
        receive(jsonLog);
    }

    void flush() {
        final List<String> batch;
        synchronized (buffer) {
            batch = new ArrayList<>(buffer.subList(0, Math.min(conf.logsPerRequest, buffer.size())));
            buffer.subList(0, batch.size()).clear();
        }
        if (batch.isEmpty()) {
            schedule();
            return;
        }
        emit(batch, new AsyncResult() {
            @Override
            public void success() {
                retries = 0;
                schedule();
            }

            @Override
            public void fail() {
                if (++retries <= conf.maxRetryCount) {
                    synchronized (buffer) {
                        buffer.addAll(0, batch);
                    }
                } else {
                    retries = 0;
                }
                schedule();
            }
        });
    }

    public abstract void emit(List<String> jsonLogs, AsyncResult result);
}
