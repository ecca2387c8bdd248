/*
 * Pairs a gifting with a thrown time. Both are set once in the constructor and are only read
 * through the getters afterwards.
 */
package jp.obtarel.showroom.feature.vr360.model;

public class VR360RadarGifting {
    public VR360RadarGifting(VR360Gifting gift, long thrownTime) {
        this.gift = gift;
        this.thrownTime = thrownTime;
    }

    public VR360Gifting getGift() {
        return gift;
    }

    private VR360Gifting gift;

    public long getThrownTime() {
        return thrownTime;
    }

    private long thrownTime;
}
