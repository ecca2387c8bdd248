// Stand-in for Google Mobile Ads' mediated app-open request (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAppOpenAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final boolean testRequest;

    public MediationAppOpenAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras, boolean testRequest) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        this.testRequest = testRequest;
    }

    public Context getContext() { return context; }
    public Bundle getServerParameters() { return serverParameters; }
    public Bundle getMediationExtras() { return mediationExtras; }
    public boolean isTestRequest() { return testRequest; }
}
