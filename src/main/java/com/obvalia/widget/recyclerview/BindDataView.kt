/*
 * Lets a view accept a nullable value of type T.
 */
package com.obvalia.widget.recyclerview

interface BindDataView<T> {
    fun setData(t: T?)
}
