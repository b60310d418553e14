/*
 * Provides a fixed prompt string through getTips, which PermissionTipsProvider hands to
 * PermissionTipsHelper as the overlay title.
 */
package com.alvevel.base.permission;

public class CameraPermission extends PermissionTipsProvider {
    @Override
    public String getTips() {
        return "\u4e3a\u5b9e\u73b0\u62cd\u6444\u56fe\u7247\uff0c\u56fe\u7247\u4e0a\u4f20\uff0c\u7f16\u8f91\u7528\u6237\u5934\u50cf\uff0c\u62cd\u56fe\u641c\u4e66\u7b49\u529f\u80fd\uff0c\u9700\u8981\u5f00\u542f\u76f8\u673a\u6743\u9650\u54e6~";
    }

}
