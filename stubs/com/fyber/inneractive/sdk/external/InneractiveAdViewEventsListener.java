// Stand-in for the DT Exchange (Fyber) SDK's banner callbacks (the ad service is not in the project).
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdViewEventsListener {
    void onAdImpression(InneractiveAdSpot adSpot);
    void onAdClicked(InneractiveAdSpot adSpot);
    void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot);
    void onAdWillOpenExternalApp(InneractiveAdSpot adSpot);
    void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error);
    void onAdExpanded(InneractiveAdSpot adSpot);
    void onAdResized(InneractiveAdSpot adSpot);
    void onAdCollapsed(InneractiveAdSpot adSpot);
}
