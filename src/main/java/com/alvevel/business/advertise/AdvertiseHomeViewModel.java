/*
 * Holds one boolean LiveData flag for the home advertisement; setADValue uses setValue, so it must
 * run on the main thread, and observers added through observeAdHomeData receive updates tied to
 * their lifecycle.
 */
package com.alvevel.business.advertise;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class AdvertiseHomeViewModel extends ViewModel {

    public MutableLiveData<Boolean> mAdHomeData;

    public AdvertiseHomeViewModel(){
        mAdHomeData = new MutableLiveData();
    }

    public void setADValue(boolean value){
        if (mAdHomeData != null){
            mAdHomeData.setValue(value);
        }
    }

    public void observeAdHomeData(LifecycleOwner owner, Observer<Boolean> observer){
        mAdHomeData.observe(owner,observer);
    }
}
