/*
 * Returns a fixed prompt from getTips; PermissionTipsProvider passes it to PermissionTipsHelper,
 * which sets it as the tips overlay's title.
 */
package com.alvevel.base.permission;

public class ImageStoragePermission extends PermissionTipsProvider {

    @Override
    public String getTips() {
        return "\u4e3a\u5b9e\u73b0\u56fe\u7247\u4fdd\u5b58\uff0c\u62cd\u6444\u56fe\u7247\u6216\u89c6\u9891\u540e\u5b58\u50a8\uff0c\u56fe\u7247\u6216\u89c6\u9891\u4e0a\u4f20\uff0c\u9700\u8981\u5f00\u542f\u5b58\u50a8\u6743\u9650\u54e6~";
    }
}
