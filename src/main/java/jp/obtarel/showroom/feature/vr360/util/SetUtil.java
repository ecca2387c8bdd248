package jp.obtarel.showroom.feature.vr360.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.AbstractList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Collection views of the VR room.
 */
public class SetUtil {

    /**
     * The children of group as a list: adding or removing an element adds or removes the child.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> List<V> asList(final ViewGroup group) {
        return new AbstractList<V>() {
            @Override
            public V get(int index) {
                return (V) group.getChildAt(index);
            }

            @Override
            public int size() {
                return group.getChildCount();
            }

            @Override
            public void add(int index, V view) {
                group.addView(view, index);
            }

            @Override
            public V remove(int index) {
                V view = get(index);
                group.removeViewAt(index);
                return view;
            }
        };
    }

    /**
     * The entries from (inclusive) to (exclusive) on a circular key space: when from is above to,
     * the range wraps past the last key to the first.
     */
    public static <K extends Comparable<K>, V> Map<K, V> subModulusMap(SortedMap<K, V> map, K from, K to) {
        if (from.compareTo(to) <= 0) {
            return map.subMap(from, to);
        }
        Map<K, V> wrapped = new LinkedHashMap<>(map.tailMap(from));
        wrapped.putAll(map.headMap(to));
        return wrapped;
    }
}
