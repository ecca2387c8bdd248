// Stand-in for the Adfurikun SDK's delivery order modes (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward;

public enum DeliveryWeightMode {
    RANDOM(1), WATERFALL(2), HYBRID(3);

    private final int value;

    DeliveryWeightMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
