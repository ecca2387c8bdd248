// Stand-in for AppLovin MAX's adapter errors (the ad service is not in the project).
package com.applovin.mediation.adapter;

/**
 * Pairs an error code with a message, with four shared preset errors.
 */
public class MaxAdapterError {
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(-5001, "Bad request");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(-5205, "Ad not ready");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No fill");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-5209, "Internal error");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
