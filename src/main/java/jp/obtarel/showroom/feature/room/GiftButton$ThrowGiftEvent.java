package jp.obtarel.showroom.feature.room;

/**
 * Bus event: a gift was thrown; virtuallyConsumingGold is the gold its pending combo holds.
 */
public class GiftButton$ThrowGiftEvent {
    public final int virtuallyConsumingGold;

    public GiftButton$ThrowGiftEvent(int virtuallyConsumingGold) {
        this.virtuallyConsumingGold = virtuallyConsumingGold;
    }
}
