/*
 * Declares a check of whether a layout manager has reached the latest item.
 */
package com.alvevel.business.refresh;

import androidx.recyclerview.widget.RecyclerView;

public interface RefreshProcessor {

    boolean isLatestItem(RecyclerView.LayoutManager layoutManager);
}
