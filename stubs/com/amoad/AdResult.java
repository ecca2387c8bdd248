// Stand-in for the AMoAd SDK's load result (the ad service is not in the project).
package com.amoad;

public enum AdResult { Success, Failure, Empty }
