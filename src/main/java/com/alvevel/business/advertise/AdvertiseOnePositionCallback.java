/*
 * Result callback for querying one advertisement position: success delivers the list of ad models,
 * and failure carries no details.
 */
package com.alvevel.business.advertise;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;

import java.util.List;

/***
 * 智能广告单个位置查询接口
 */
public interface AdvertiseOnePositionCallback {
    void advertiseOnePositionSuccess(List<AdvertiseBaseModel> per);
    void advertiseOnePositionFail();
}
