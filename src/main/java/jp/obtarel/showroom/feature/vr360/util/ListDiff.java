/*
 * Carries lists of removed and inserted elements plus a modified flag. A null removes list marks a
 * "clear everything" signal, which clear() builds. The static merge helpers edit an existing list
 * in place against an update list. Both lists must be sorted in the same order under a comparator
 * that can compare the two element types. deleteMerge drops matches, and insertMerge adds missing
 * entries up to a size limit.
 */
package jp.obtarel.showroom.feature.vr360.util;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 二つのリストの差分および更新情報
 *
 */
public class ListDiff<E> {
    public final List<E> removes;
    public final List<E> inserts;
    public final boolean modified;
    public ListDiff(List<E> removes, List<E> inserts, boolean modified) {
        this.removes = removes;
        this.inserts = inserts;
        this.modified = modified;
    }

    public static final <E> ListDiff<E> clear() {
        // The null removes list is the clear marker, so isEmpty returns false for it.
        return new ListDiff<>(null, Collections.<E>emptyList(), true);
    }

    public boolean isEmpty() {
        // The clear-signal check comes first so that size() is never called on a null removes
        // list.
        return !isClearSignal() && this.removes.size() + this.inserts.size() == 0;
    }

    public boolean isClearSignal() {
        return this.removes == null;
    }

    public static <A, B> void deleteMerge(List<A> existings, List<B> updates, Comparator2<A, B> comparator, Action1<A> onDelete) {
        // Null updates means delete everything: onDelete is called for each element before the
        // list is emptied.
        if (updates == null) {
            if (onDelete != null) {
                for (A e : existings) {
                    onDelete.call(e);
                }
            }
            existings.clear();
            return;
        }

        // Both lists are walked in step like a merge.
        int i = 0, j = 0;
        while (i < existings.size() && j < updates.size()) {
            final A a = existings.get(i);
            int r = comparator.compare(a, updates.get(j));
            if (r == 0) {
                // i stays put because the removal shifts the next element into position i. j
                // advances, so each update deletes at most one match. Example: [1, 2, 3] with
                // updates [2, 3] ends as [1].
                existings.remove(i);
                if (onDelete != null) {
                    onDelete.call(a);
                }
                ++j;
            } else if (r > 0) {
                // The update sorts before the current element and has no match, so it is skipped.
                ++j;
            } else {
                ++i;
            }
        }
    }


    public static <A, B> void insertMerge(List<A> existings, List<B> updates, Comparator2<A, B> comparator, Func1<B, A> mapper, int limit) {
        int i = 0, j = 0;
        // The walk stops once the list has reached the limit.
        while (i < existings.size() && j < updates.size() && existings.size() < limit) {
            A a = existings.get(i);
            B b = updates.get(j);
            int r = comparator.compare(a, b);
            // A positive r means b belongs before a, so the mapped b is inserted at i.
            // Incrementing i then lands on a again. Zero means b is already present. Example: [1,
            // 4] with updates [2, 4, 6] and limit 10 becomes [1, 2, 4] here, and the tail step
            // adds 6.
            if (r >= 0) {
                if (r != 0) {
                    existings.add(i, mapper.call(b));
                }
                ++j;
            }
            ++i;
        }
        // 末尾に追加「しようとする」
        int endJ = Math.min(j + limit - existings.size(), updates.size());
        if (j < endJ) {
            for (B b : updates.subList(j, endJ)) {
                existings.add(mapper.call(b));
            }
        }
    }

    /**
     * Comparator between elements of two different types, used by both merge helpers.
     */
    public interface Comparator2<A, B> {
        /**
         *
         * @return returns values below:<br>
         *          <ul>
         *              <li>==0 a is b</li>
         *              <li>> 0 a is bigger than b</li>
         *              <li>< 0 a is smaller than b</li>
         *          </ul>
         */
        int compare(A a, B b);
    }
}
