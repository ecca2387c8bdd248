/*
 * Orders AdInfoDetail items by adNetworkKey with compareValues, so null keys sort first; elements
 * of any other type throw ClassCastException.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import java.util.Comparator

import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail


internal class CreateAppInitAdNetworkKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AdInfoDetail).adNetworkKey, (o2 as AdInfoDetail).adNetworkKey)
    }
}
