/*
 * Declares a boolean flag and an int id for the streaming quality store.
 */
package jp.obtarel.showroom.pref;

public interface StreamingQualityPref {
    boolean isIntentionallySelectedByUser();
    int streamingId();
}
