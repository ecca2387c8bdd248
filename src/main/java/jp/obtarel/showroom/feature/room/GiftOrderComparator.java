/*
 * Orders gifts by ascending order_no. For example, order_no 3 sorts before 7 because 3 - 7 is
 * negative.
 */
package jp.obtarel.showroom.feature.room;

import java.util.Comparator;

import jp.obtarel.showroom.net.value.Gift;

class GiftOrderComparator implements Comparator<Gift> {
    final RoomFragment fragment;

    GiftOrderComparator(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(final Gift a, final Gift b) {
        return a.order_no - b.order_no;
    }
}
