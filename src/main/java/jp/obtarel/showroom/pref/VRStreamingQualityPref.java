/*
 * Declares the same boolean flag and int id as StreamingQualityPref without extending it.
 */
package jp.obtarel.showroom.pref;

public interface VRStreamingQualityPref {
    boolean isIntentionallySelectedByUser();
    int streamingId();
}
