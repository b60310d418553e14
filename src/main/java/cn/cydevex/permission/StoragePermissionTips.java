/*
 * Supplies the storage-permission message shown by the shared permission overlay.
 */
package cn.cydevex.permission;

public class StoragePermissionTips extends BasePermissionTips {
    @Override
    public String getTips() {
        return "为了保存文件到本地，需要开启存储权限哦~";
    }
}
