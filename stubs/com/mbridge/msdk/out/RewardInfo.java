// Stand-in for the Mintegral SDK's reward result (the ad service is not in the project).
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() { return completeView; }
}
