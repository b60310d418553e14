/*
 * Pairs an item's data with the View class that should display it, returned as a DataProvider.
 */
package com.obvalia.widget.recyclerview

class ViewModelBinders {
    companion object {
        fun newViewModelBinder(data: Any?, view: Class<*>): DataProvider {
            return BoundItem(view, data)
        }
    }

    private class BoundItem(
            override val viewClass: Class<*>,
            override val data: Any?
    ) : DataProvider
}
