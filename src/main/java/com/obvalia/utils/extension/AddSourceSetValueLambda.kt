/*
 * Callback that pushes each received value into the target MediatorLiveData through setValue.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.MediatorLiveData

class AddSourceSetValueLambda<T>(
    private val target: MediatorLiveData<T>,
) : Function1<T, Unit> {

    override operator fun invoke(t: T) {
        target.setValue(t)
    }
}
