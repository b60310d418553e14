/*
 * Wraps a plain function as a LiveData Observer that forwards every value.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (t: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

}
