package jp.obtarel.showroom.feature.room;

/**
 * Bus event: the user's gold was updated; virtuallyConsumingGold is what pending gifts still hold.
 */
public class GiftButton$GoldUpdatedEvent {
    public final int virtuallyConsumingGold;

    public GiftButton$GoldUpdatedEvent(int virtuallyConsumingGold) {
        this.virtuallyConsumingGold = virtuallyConsumingGold;
    }
}
