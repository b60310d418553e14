/*
 * Describes a share action: the page path, content id, target channel and product, which toString
 * writes to JSON under share_* keys. No field has a default or any validation. An unset id is
 * written as 0, and unset strings are left out. toString returns null if serialization fails.
 */
package com.obvalia.data.buried;

import org.json.JSONObject;

/**
 * 埋点数据统计，用户分享的事件
 */

public class ShareEvent implements BuriedEvent {

    /**
     * Target values for setShareTo. They are plain strings, and the field accepts any other value
     * as well.
     */
    public static final String SHARE_TO_RENDAVEL = "RENDAVEL";
    public static final String SHARE_TO_WECAHT = "WECAHT";
    public static final String SHARE_TO_WECHAT_MOMENTS = "WECHAT_MOMENTS";
    public static final String SHARE_TO_QQ = "QQ";
    public static final String SHARE_TO_QZONE = "QZONE";
    public static final String SHARE_TO_SINA = "SINA";

    /**
     * 分享所在页面的路径
     */
    private String mSharePath;

    /**
     * 分享内容的 id
     */
    private long mShareDv;

    /**
     * 分享目标，取 SHARE_TO_ 前缀的常量值
     */
    private String mShareTo;

    /**
     * 分享的产品的标识符
     */
    private String mShareProduct;

    @Override
    public BuriedEventType getEventType() {
        // Fixed SHARE tag, whatever the fields hold.
        return BuriedEventType.SHARE;
    }

    @Override
    public String toString() {
        try {

            JSONObject values = new JSONObject();
            values.put("share_path", mSharePath);
            // Written as a long; 0 when no id was set.
            values.put("share_dv", mShareDv);
            // JSONObject drops null strings, so an event with no target has no share_to key.
            values.put("share_to", mShareTo);
            values.put("share_product", mShareProduct);

            return values.toString();
        } catch (Exception e) {
            // Callers receive null instead of an exception.
            return null;
        }
    }

    /**
     * 获取分享内容的 id
     *
     * @return 分享内容的 id
     */
    public long getShareDv() {
        return mShareDv;
    }

    /**
     * 获取分享所在页面的路径
     *
     * @return 分享页面路径
     */
    public String getSharePath() {
        return mSharePath;
    }

    /**
     * 获取分享的产品
     *
     * @return 分享的产品
     */
    public String getShareProduct() {
        return mShareProduct;
    }

    /**
     * 获取分享目标
     *
     * @return 分享目标
     */
    public String getShareTo() {
        return mShareTo;
    }

    /**
     * 设置分享内容的 id
     *
     * @param shareDv 分享内容的 id
     */
    public void setShareDv(long shareDv) {
        this.mShareDv = shareDv;
    }

    /**
     * 设置分享所在页面的路径
     *
     * @param sharePath 当前页面的路径
     */
    public void setSharePath(String sharePath) {
        this.mSharePath = sharePath;
    }

    /**
     * 设置分享的产品的标识符
     *
     * @param shareProduct 分享的产品的标识符
     */
    public void setShareProduct(String shareProduct) {
        this.mShareProduct = shareProduct;
    }

    /**
     * 设置分享目标，可以使用上述 SHARE_TO_RENDAVEL 等已定义的常量
     *
     * @param shareTo 分享目标
     */
    public void setShareTo(String shareTo) {
        this.mShareTo = shareTo;
    }
}
