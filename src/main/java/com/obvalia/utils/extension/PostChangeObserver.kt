/*
 * Copies the first value emitted by source into target with postValue, then detaches itself, so
 * later emissions are ignored.
 */
package com.obvalia.utils.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class PostChangeObserver(private val target: MutableLiveData<Any?>,
                         private val source: LiveData<Any?>) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        target.postValue(t)
        source.removeObserver(this)
    }

}
