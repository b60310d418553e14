package com.obvalia.utils.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class AddSourceSetValueRemoveSourceLambda<T>(
    private val target_: MediatorLiveData<T>,
    private val source_: LiveData<T>,
) : Function1<T, Unit> {

    /**
     * One-shot: the value is set, then the source is removed, so later emissions are ignored.
     */
    override operator fun invoke(t: T) {
        target_.setValue(t)
        target_.removeSource(source_)
    }
}
