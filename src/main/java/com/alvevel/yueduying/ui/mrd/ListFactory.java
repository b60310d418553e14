/*
 * Builds a read-only two-element list; a null argument throws NullPointerException.
 */
package com.alvevel.yueduying.ui.mrd;

import java.util.List;

public abstract class ListFactory {

    public static List listOf(Object a, Object b) {
        return ImmutableListUtils.unmodifiableList(new Object[]{a, b});
    }
    
}
