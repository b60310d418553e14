/*
 * Holds one ad as delivered by the server: its type and action codes, display text, creative
 * materials and three lists of tracker URLs. It is Serializable so an instance can be passed as a
 * whole, and @Keep stops code shrinking from renaming or removing it, which keeps the snake_case
 * field names intact. Three helpers pick a material URL from material_list in different ways: the
 * first non-empty URL, the URL of element 0, or the first URL whose style type matches. Everything
 * else is plain getters and setters with no checks.
 */
package cn.cydevex.ad.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AdItem implements Serializable {
    /**
     * 广告类型 1 横幅
     */
    public static final int AD_TYPE_BANNER = 1;
    /**
     * 广告类型 2 弹框
     */
    public static final int AD_TYPE_DIALOG = 2;
    /**
     * 广告类型 3 开屏
     */
    public static final int AD_TYPE_SPLASH = 3;
    /**
     * 广告类型 4 图标广告
     */
    public static final int AD_TYPE_ICON = 4;
    /**
     * 广告类型 5 文案类型广告
     */
    public static final int AD_TYPE_TEXT = 5;
    /**
     * 广告类型 6 视频广告
     */
    public static final int AD_TYPE_VODEO = 6;
    /**
     * 广告类型 7 激励视频广告
     */
    public static final int AD_TYPE_VIDEO_REWARD = 7;
    /**
     * 广告行为 1打开页面
     */
    public static final int AD_ACTION_OPNE_PAGE = 1;
    /**
     * 2下载app
     */
    public static final int AD_ACTION_DOWNLOAD_APP = 2;

    /**
     * AdManager.trackClick reads this list; null makes tracking a no-op.
     */
    private List<String> click_trackers; // 点击监测地址
    /**
     * Stored and returned as is; no helper in this class reads it.
     */
    private List<String> convert_trackers;
    /**
     * Read by AdManager.trackImpression; null makes tracking a no-op.
     */
    private List<String> impression_trackers;// 展示监测地址
    private String click_url;// 广告落地页url
    /**
     * Compared with the AD_TYPE_* constants above; the setter accepts any int and does no range
     * check.
     */
    private int ad_type;// 广告类型，见 AD_TYPE_*
    private String title;// 广告标题
    private String desc;// 广告描述
    /**
     * May be null; all three material helpers treat null as an empty list.
     */
    private List<AdMaterial> material_list;
    private String request_id;// 请求id
    private long expire;
    private long creative_id;// 创意id
    private int ad_action;// 广告行为 1打开页面 2下载app
    private long ad_id;// 广告id
    private String extend;
    /**
     * A separate field from material_list; none of the material helpers read it.
     */
    private String material_url;
    private String response_id;

    /**
     * Scans in list order and returns the first material whose URL is neither null nor empty, or
     * null when there is none. Example: URLs ["", "b.png"] give the second material.
     */
    public AdMaterial getFirstMaterialNotNull() {

        int size = material_list != null ? material_list.size() : 0;
        AdMaterial AdMaterial;

        for (int i = 0; i < size; i++) {
            AdMaterial = material_list.get(i);
            if (!TextUtils.isEmpty(AdMaterial.getUrl())) {
                return AdMaterial;
            }
        }
        return null;
    }


    /**
     * Unlike getFirstMaterialNotNull, takes element 0 even if its URL is empty, and returns ""
     * only for a null or empty list. If element 0 has a null URL, it can return null.
     */
    public String getFirstMaterialUrl() {
        String materialUrl;
        if (material_list != null && material_list.size() > 0) {
            materialUrl = material_list.get(0).getUrl();
        } else {
            materialUrl = "";
        }
        return materialUrl;
    }
    /**
     * Returns the URL of the first material whose style type equals styleType, or "" when none
     * match. Example: style types [2, 1] with styleType 1 give the second item's URL. A match with
     * a null URL returns null.
     */
    public String getMaterialUrl(int styleType) {
        int size = material_list != null ? material_list.size() : 0;
        String materialUrl = "";
        AdMaterial AdMaterial;
        for (int i = 0; i < size; i++) {
            AdMaterial = material_list.get(i);
            // Break at the first hit, so later materials with the same style type are ignored.
            if (AdMaterial.getStyle_type()==styleType) {
                materialUrl  = AdMaterial.getUrl();
                break;
            }
        }
        return materialUrl;
    }

    public int getAd_action() {
        return ad_action;
    }

    public long getAd_id() {
        return ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller show up in this item.
     */
    public List<String> getClick_trackers() {
        return click_trackers;
    }

    public String getClick_url() {
        return click_url;
    }

    public List<String> getConvert_trackers() {
        return convert_trackers;
    }

    public long getCreative_id() {
        return creative_id;
    }

    public String getDesc() {
        return desc;
    }

    public long getExpire() {
        return expire;
    }

    public String getExtend() {
        return extend;
    }

    public List<String> getImpression_trackers() {
        return impression_trackers;
    }

    public List<AdMaterial> getMaterial_list() {
        return material_list;
    }

    public String getMaterial_url() {
        return material_url;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getResponse_id() {
        return response_id;
    }

    public String getTitle() {
        return title;
    }


    public void setAd_action(int ad_action) {
        this.ad_action = ad_action;
    }

    public void setAd_id(long ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setClick_trackers(List<String> click_trackers) {
        this.click_trackers = click_trackers;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setConvert_trackers(List<String> convert_trackers) {
        this.convert_trackers = convert_trackers;
    }

    public void setCreative_id(long creative_id) {
        this.creative_id = creative_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setImpression_trackers(List<String> impression_trackers) {
        this.impression_trackers = impression_trackers;
    }

    public void setMaterial_list(List<AdMaterial> material_list) {
        this.material_list = material_list;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResponse_id(String response_id) {
        this.response_id = response_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
