/*
 * A single null-tolerant emptiness check for any Collection, so callers need not test for null
 * first.
 */
package com.bn.bniu.utils;

import java.util.Collection;

public class ListUtils {
    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
