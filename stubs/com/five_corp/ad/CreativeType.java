// Stand-in for the FIVE ad SDK's creative kinds (the ad service is not in the project).
package com.five_corp.ad;

public enum CreativeType { NOT_LOADED, MOVIE, IMAGE }
