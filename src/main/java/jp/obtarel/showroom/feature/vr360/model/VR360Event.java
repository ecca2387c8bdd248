/*
 * Common view of comments and giftings: an id and the Polar at which the event sits.
 */
package jp.obtarel.showroom.feature.vr360.model;

public interface VR360Event {
    long getId();

    Polar getPolar();
}
