/*
 * Keeps a sorted map and an insertion-order record side by side. The TreeMap holds the entries and
 * answers every lookup and sorted view. The ArrayDeque holds each present key once, in the order
 * it was first added. put and remove update both, so removeFirst can take the oldest key from the
 * deque and delete its entry from the tree. The entrySet, keySet, values, headMap, subMap and
 * tailMap views are read-only wrappers, so changes can only go through put, putAll, remove and
 * clear, and the deque stays in step with the tree. Nothing is locked.
 */
package jp.obtarel.showroom.util.collection;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Concurrentlyでない{@link java.util.SortedMap}の実装。
 * {@link #removeFirst()}はキーが追加された順にエントリを取り出す。
 */
public class DequeTreeMap<K, V> implements SortedMap<K, V> {

    /**
     * Entries kept in key order; every lookup, size check and sorted view reads from here.
     */
    private TreeMap<K, V> base = new TreeMap<>();

    /**
     * Each key present in base, once, oldest first; it must hold exactly the keys of base.
     */
    private ArrayDeque<K> keys = new ArrayDeque<>();

    /**
     * Takes the oldest key from the deque and returns the value removed from base for it. A key
     * that is put again keeps its first position, so it still comes out in its original turn.
     */
    public V removeFirst() {
        K first = keys.removeFirst();
        if (first != null) {
            return base.remove(first);
        } else {
            return null;
        }
    }

    @Override
    public Comparator<? super K> comparator() {
        return base.comparator();
    }

    @Override
    public K firstKey() {
        return base.firstKey();
    }

    @Override
    public SortedMap<K, V> headMap(K endKey) {
        return Collections.unmodifiableSortedMap(base.headMap(endKey));
    }

    @Override
    public K lastKey() {
        return base.lastKey();
    }

    @Override
    public SortedMap<K, V> subMap(K startKey, K endKey) {
        return Collections.unmodifiableSortedMap(base.subMap(startKey, endKey));
    }

    @Override
    public SortedMap<K, V> tailMap(K startKey) {
        return Collections.unmodifiableSortedMap(base.tailMap(startKey));
    }

    @Override
    public void clear() {
        base.clear();
        keys.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return base.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return base.containsValue(value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return Collections.unmodifiableSet(base.entrySet());
    }

    @Override
    public V get(Object key) {
        return base.get(key);
    }

    @Override
    public boolean isEmpty() {
        return base.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        return Collections.unmodifiableSet(base.keySet());
    }

    @Override
    public V put(K key, V value) {
        // Checked before put because TreeMap.put returns null both for a new key and for a key
        // mapped to null, so its result cannot tell the two apart. Example: put(a), put(b), put(a)
        // leaves the deque as [a, b].
        boolean isNew = !base.containsKey(key);
        V v = base.put(key, value);
        if (isNew) {
            keys.addLast(key);
        }
        return v;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // 追加順を記録するため1件ずつ put する
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object key) {
        // Only a key that was in base is expected in the deque. If such a key is missing from
        // keys, IllegalStateException is thrown after base has already dropped the entry.
        boolean had = base.containsKey(key);
        V v = base.remove(key);
        if (had && !keys.remove(key)) {
            throw new IllegalStateException();
        }
        return v;
    }

    @Override
    public int size() {
        return base.size();
    }

    @Override
    public Collection<V> values() {
        return Collections.unmodifiableCollection(base.values());
    }
}
