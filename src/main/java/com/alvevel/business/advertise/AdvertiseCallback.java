/*
 * Receives ad lists keyed by position on success, or a bare failure signal.
 */
package com.alvevel.business.advertise;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;

import java.util.List;
import java.util.Map;

public interface AdvertiseCallback {
    void advertiseSuccess(Map<String, List<AdvertiseBaseModel>> map);
    void advertiseFail();
}
