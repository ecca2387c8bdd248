// Stand-in for the DT Exchange (Fyber) SDK's full-screen controller (the ad service is not in the project): there is never an ad to show.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    public void addContentController(InneractiveFullscreenVideoContentController controller) {}
    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {}
    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {}
    public void show(Activity activity) {}
}
