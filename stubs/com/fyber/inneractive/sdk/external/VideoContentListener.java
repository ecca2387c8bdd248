// Stand-in for the DT Exchange (Fyber) SDK's video callbacks (the ad service is not in the project).
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalDurationInMsec, int positionInMsec);
    void onCompleted();
    void onPlayerError();
}
