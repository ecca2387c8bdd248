// Stand-in for the FIVE ad SDK's ad interface (the ad service is not in the project).
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
    CreativeType getCreativeType();
    FiveAdState getState();
}
