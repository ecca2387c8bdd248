// Stand-in for the Pangle SDK's rewarded request (the ad service is not in the project).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
    private String adString;

    public void setAdString(String adString) { this.adString = adString; }
    public String getAdString() { return adString; }
}
