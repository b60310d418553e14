/*
 * Passes the received value to the given function, then removes the source from the target so that
 * only one emission is handled.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

class ObserveSourceLambda<T>(private val function: (T) -> Unit, private val target: MediatorLiveData<T>, private val source: MutableLiveData<T>) : (T) -> Unit {
    override operator fun invoke(t : T) {
        function.invoke(t)
        target.removeSource(source)
    }
}
