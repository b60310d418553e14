/*
 * Builds ItemModel objects from a data value and a class.
 */
package com.obvalia.widget.recyclerview

class ItemModelFactory {
    companion object {
        /**
         * The type parameters are lost, so the model stores untyped values.
         */
        fun <VM_T : Any, VIEW_T> newViewModelBinder(data: VM_T?, view: Class<VIEW_T>): ItemModel {
            return ItemModelImpl(view, data)
        }

        private class ItemModelImpl(override val viewClass: Class<*>?, override val data: Any?) : ItemModel
    }
}
