// Stand-in for the Puree logging library (not served here): how often and how much a buffered output sends.
package com.cookpad.puree.outputs;

public class OutputConfiguration {
    int flushIntervalMillis = 2 * 60 * 1000;
    int logsPerRequest = 100;
    int maxRetryCount = 5;

    public void setFlushIntervalMillis(int flushIntervalMillis) {
        this.flushIntervalMillis = flushIntervalMillis;
    }

    public void setLogsPerRequest(int logsPerRequest) {
        this.logsPerRequest = logsPerRequest;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }
}
