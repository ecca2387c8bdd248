// Stand-in for AppLovin MAX's reward description (the ad service is not in the project).
package com.applovin.mediation;

public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() { return label; }
    public int getAmount() { return amount; }
}
