// Stand-in for the DT Exchange (Fyber) SDK's unit controller (the ad service is not in the project).
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
    class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
