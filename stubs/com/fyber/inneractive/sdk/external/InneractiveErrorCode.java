// Stand-in for the DT Exchange (Fyber) SDK's request errors (the ad service is not in the project).
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL, CONNECTION_ERROR, SERVER_INTERNAL_ERROR, UNSPECIFIED }
