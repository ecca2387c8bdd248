// Stand-in for the Pangle SDK's app-open request (the ad service is not in the project).
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
    private int timeout;

    public void setTimeout(int timeout) { this.timeout = timeout; }
    public int getTimeout() { return timeout; }
}
