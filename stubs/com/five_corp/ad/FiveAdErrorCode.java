// Stand-in for the FIVE ad SDK's error codes (the ad service is not in the project).
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NETWORK_ERROR(1), NO_AD(2), BAD_APP_ID(4), STORAGE_ERROR(5), INTERNAL_ERROR(6);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
