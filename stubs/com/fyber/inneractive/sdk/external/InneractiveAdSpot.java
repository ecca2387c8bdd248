// Stand-in for the DT Exchange (Fyber) SDK's ad spot (the ad service is not in the project): every request answers "no fill" through the request listener, so no ad is ever ready.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);
        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    /** What a filled request holds; a request here never fills. */
    public interface AdContent {
        boolean isVideoAd();
    }

    private RequestListener requestListener;
    private InneractiveUnitController unitController;
    private String requestedSpotId;

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
    }

    public void requestAd(InneractiveAdRequest request) {
        requestedSpotId = request.getSpotId();
        answerNoFill();
    }

    public void loadAd(String adMarkup) {
        answerNoFill();
    }

    private void answerNoFill() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (requestListener != null) {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitController;
    }

    public AdContent getAdContent() {
        return null;
    }

    public String getRequestedSpotId() {
        return requestedSpotId;
    }

    public void destroy() {
        requestListener = null;
        unitController = null;
    }
}
