/*
 * A one-shot observer: it runs block with the first emitted value, then unregisters from target,
 * so it never fires again.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class RemoveObserverAfterChangeObserver(private val block: (Any?)-> Unit, private val target: LiveData<Any?>) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        block.invoke(t)
        target.removeObserver(this)
    }

}
