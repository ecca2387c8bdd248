/*
 * Wraps varargs in read-only views: seq keeps order and duplicates, while set drops duplicates
 * into a new HashSet with no fixed order.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImmutableCollections {
    public static <E> List<E> seq(E... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    public static <E> Set<E> set(E... elements) {
        return Collections.unmodifiableSet(new HashSet<E>(Arrays.asList(elements)));
    }
}
