// Stand-in for the Pangle SDK's bidding request (the ad service is not in the project).
package com.bytedance.sdk.openadsdk.api.bidding;

public class PAGBiddingRequest {
    private String slotId;
    private String adxId;

    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    public String getAdxId() { return adxId; }
    public void setAdxId(String adxId) { this.adxId = adxId; }
}
