/*
 * Wraps GuideApi for a ViewModel. getGuideInfo fetches by gtype and scene and publishes the parsed
 * GuideInfo to the LiveData, or null on failure, so observers must treat null as a failed fetch.
 * Note that LiveData accepts setValue, unlike postValue, only on the main thread.
 */
package com.alvevel.business.baseapi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GuideGetViewModel extends ViewModel {
    private MutableLiveData<GuideInfo> baseGuideLiveData;

    public GuideGetViewModel() {
        this.baseGuideLiveData = new MutableLiveData<>();
    }

    public void getGuideInfo(String gtype,int scene){
        GuideApi.getGuideWithSence(gtype, scene, new GuideApi.GuideListener() {
            @Override
            public void onGuideGetSucc(GuideInfo guideInfo) {
                if (null != baseGuideLiveData) {
                    baseGuideLiveData.setValue(guideInfo);
                }
            }

            @Override
            public void onGuideGetFail() {
                if (null != baseGuideLiveData) {
                    baseGuideLiveData.setValue(null);
                }
            }
        });
    }

    public MutableLiveData<GuideInfo> getBaseGuideInfoLiveData(){
        return baseGuideLiveData;
    }

}
