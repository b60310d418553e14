/*
 * Copies an array into a new list, rejecting null elements, and returns that list wrapped as
 * read-only.
 */
package com.alvevel.yueduying.ui.mrd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableListUtils {

    public static List unmodifiableList(Object[] items) {
        final List result = new ArrayList<>(items.length);
        for (Object item : items) {
            // A null element throws NullPointerException, so no list is returned.
            result.add(Objects.requireNonNull(item));
        }
        return Collections.unmodifiableList(result);
    }

}
