// Stand-in for Google Mobile Ads' load error (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
