// Stand-in for the FIVE ad SDK's native ad (the ad service is not in the project): every load answers "no ad" through the load listener, so nothing is ever loaded.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FiveAdNative implements FiveAdInterface {
    private final String slotId;
    private FiveAdState state = FiveAdState.NOT_LOADED;
    private FiveAdLoadListener loadListener;

    public FiveAdNative(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) { loadListener = listener; }
    public void setViewEventListener(FiveAdViewEventListener listener) {}
    public void setEventListener(FiveAdNativeEventListener listener) {}

    public void loadAdAsync() {
        state = FiveAdState.LOADING;
        new Handler(Looper.getMainLooper()).post(() -> {
            state = FiveAdState.ERROR;
            if (loadListener != null) loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NO_AD);
        });
    }

    @Override public String getSlotId() { return slotId; }
    @Override public CreativeType getCreativeType() { return CreativeType.NOT_LOADED; }
    @Override public FiveAdState getState() { return state; }
}
