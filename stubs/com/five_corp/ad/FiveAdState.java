// Stand-in for the FIVE ad SDK's ad states (the ad service is not in the project).
package com.five_corp.ad;

public enum FiveAdState { NOT_LOADED, LOADING, LOADED, CLOSED, ERROR }
