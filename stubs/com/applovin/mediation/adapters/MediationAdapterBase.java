// Stand-in for AppLovin MAX's adapter base class (the ad service is not in the project).
package com.applovin.mediation.adapters;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public AppLovinSdk getWrappingSdk() { return sdk; }

    /** The reward MAX was told of for this ad unit; none here. */
    public MaxReward getReward() { return new MaxReward("", 0); }
}
