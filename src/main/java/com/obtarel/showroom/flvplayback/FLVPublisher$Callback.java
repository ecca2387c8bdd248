package com.obtarel.showroom.flvplayback;

public interface FLVPublisher$Callback {
    /**
     * Reports a fatal failure with the publisher that raised it.
     */
    void onCrash(FLVPublisher publisher, Throwable cause);
}
