/*
 * Supplies, through getTips, the fixed prompt string that PermissionTipsProvider passes to
 * PermissionTipsHelper as the overlay title.
 */
package com.alvevel.base.permission;

public class RecordAudioPermission extends PermissionTipsProvider {

    @Override
    public String getTips() {
        return "\u4e3a\u4e86\u5b9e\u73b0\u8bed\u97f3\u6d4b\u8bc4\u548c\u8bed\u97f3\u6253\u5206\u529f\u80fd\uff0c\u9700\u8981\u5f00\u542f\u5f55\u97f3\u6743\u9650\u54e6~";
    }
}
