/*
 * Gives callers access to the BroadcastingService that the implementer holds.
 */
package jp.obtarel.showroom.feature.room.broadcasting;

public interface IBroadcastingServiceHolder {

    BroadcastingService getBroadcastingService();
}
