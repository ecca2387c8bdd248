/*
 * Same ascending order_no comparison of Gift objects; a null or non-Gift element makes compare
 * throw.
 */
package app.room.viewmodel

import jp.obtarel.showroom.data.source.remote.net.value.Gift
import java.util.Comparator

class GiftOrderComparator2<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as Gift?)!!.order_no, (o2 as Gift?)!!.order_no)
    }
}
