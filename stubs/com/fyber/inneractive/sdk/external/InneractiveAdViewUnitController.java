// Stand-in for the DT Exchange (Fyber) SDK's banner controller (the ad service is not in the project): there is never an ad to bind.
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;

public class InneractiveAdViewUnitController implements InneractiveUnitController {
    public void setEventsListener(InneractiveAdViewEventsListener listener) {}
    public void bindView(ViewGroup parent) {}
}
