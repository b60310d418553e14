/*
 * One-shot callback that copies the first received value into the target, then detaches the source
 * so later emissions are ignored.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class AddSourceSetValueRemoveSourceLambda<T>(
    private val target: MediatorLiveData<T>,
    private val source: LiveData<T>,
) : Function1<T, Unit> {

    override operator fun invoke(t: T) {
        target.setValue(t)
        target.removeSource(source)
    }
}
