// Stand-in for the Mintegral SDK's on/off setting (the ad service is not in the project).
package com.mbridge.msdk.out;

public enum MBMultiStateEnum { positive, negative }
