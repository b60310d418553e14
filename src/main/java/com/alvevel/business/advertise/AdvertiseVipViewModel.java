/*
 * Holds one private boolean LiveData flag for the VIP advertisement state. setAdValue updates it
 * with setValue, which must run on the main thread. Observers are only added through
 * observeAdvertiseVipData, tied to the given lifecycle owner.
 */
package com.alvevel.business.advertise;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class AdvertiseVipViewModel extends ViewModel {

    private MutableLiveData<Boolean> mAdvertiseVipData;

    public AdvertiseVipViewModel(){
        mAdvertiseVipData = new MutableLiveData<>();
    }

    public void setAdValue(boolean value){
        if(mAdvertiseVipData != null){
            mAdvertiseVipData.setValue(value);
        }
    }

    public void observeAdvertiseVipData(LifecycleOwner owner, Observer<Boolean> observer){
        mAdvertiseVipData.observe(owner,observer);
    }
}
