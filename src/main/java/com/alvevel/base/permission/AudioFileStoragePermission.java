/*
 * Supplies, through getTips, the fixed prompt that PermissionTipsProvider shows as the overlay
 * title.
 */
package com.alvevel.base.permission;

public class AudioFileStoragePermission extends PermissionTipsProvider {

    @Override
    public String getTips() {
        return "\u4e3a\u4e86\u4fdd\u5b58\u5f55\u97f3\u6587\u4ef6\u5230\u672c\u5730\uff0c\u9700\u8981\u5f00\u542f\u5b58\u50a8\u6743\u9650\u54e6~";
    }
}
