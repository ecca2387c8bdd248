// Stand-in for the DT Exchange (Fyber) SDK's video content controller (the ad service is not in the project).
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    public void setEventsListener(VideoContentListener listener) {}
    public void destroy() {}
}
