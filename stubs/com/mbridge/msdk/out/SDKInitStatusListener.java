// Stand-in for the Mintegral SDK's init callback (the ad service is not in the project).
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();
    void onInitFail(String error);
}
