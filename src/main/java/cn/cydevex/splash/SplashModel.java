/*
 * Holds splash screen settings as a mutable bean of private fields with plain getters and setters,
 * and no logic, validation or defaults of its own. Strings start as null, numbers as zero and
 * booleans as false until a setter runs. The image and video values come in three parallel URL
 * fields each, plus separate routes and logo URLs, and choosing among them is up to the caller.
 * Getter and setter names keep the snake_case field names as they are.
 */
package cn.cydevex.splash;

/**
 * 描述:闪屏model;
 */
public class SplashModel {

    private String image_url;

    private String image_url_ipad;

    private String image_url_ipad_horizontal;

    private String route;

    /**
     * Kept as a raw long with no unit applied. Nothing in this class compares it to the clock, so
     * the caller has to judge expiry.
     */
    private long expired_ts;

    /**
     * A plain int with no range check, so zero or negative values are kept as given.
     */
    private int splash_time;

    private String video_url;

    private String video_url_ipad;

    private String video_url_ipad_horizontal;

    private String video_route;

    private long ad_plan_id;

    private boolean to_third_party;  // 是否跳转三方

    private String video_logo_url; // 视频角标

    /**
     * No set of allowed values is enforced here. Any int is stored, and the default is zero.
     */
    private int splash_type;

    /**
     * Defaults to false, so the logo counts as not visible until setLogoVisible(true) is called.
     */
    private boolean logoVisible; // false : 不可见  true : 可见

    private String video_logo_url_ipad; // ipad 视频角标

    public long getAd_plan_id() {
        return ad_plan_id;
    }

    public long getExpired_ts() {
        return expired_ts;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_url_ipad() {
        return image_url_ipad;
    }

    public String getImage_url_ipad_horizontal() {
        return image_url_ipad_horizontal;
    }

    public String getRoute() {
        return route;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public int getSplash_type() {
        return splash_type;
    }

    /**
     * This boolean getter uses the get prefix, unlike isLogoVisible. Code that looks accessors up
     * by name must use this exact form.
     */
    public boolean getTo_third_party() {
        return to_third_party;
    }

    public String getVideo_logo_url() {
        return video_logo_url;
    }

    public String getVideo_logo_url_ipad() {
        return video_logo_url_ipad;
    }

    public String getVideo_route() {
        return video_route;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_url_ipad() {
        return video_url_ipad;
    }

    public String getVideo_url_ipad_horizontal() {
        return video_url_ipad_horizontal;
    }

    public boolean isLogoVisible() {
        return logoVisible;
    }

    public void setAd_plan_id(long ad_plan_id) {
        this.ad_plan_id = ad_plan_id;
    }

    public void setExpired_ts(long expired_ts) {
        this.expired_ts = expired_ts;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_url_ipad(String image_url_ipad) {
        this.image_url_ipad = image_url_ipad;
    }

    public void setImage_url_ipad_horizontal(String image_url_ipad_horizontal) {
        this.image_url_ipad_horizontal = image_url_ipad_horizontal;
    }

    public void setLogoVisible(boolean logoVisible) {
        this.logoVisible = logoVisible;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setSplash_time(int splash_time) {
        this.splash_time = splash_time;
    }

    public void setSplash_type(int splash_type) {
        this.splash_type = splash_type;
    }

    public void setTo_third_party(boolean to_third_party) {
        this.to_third_party = to_third_party;
    }

    public void setVideo_logo_url(String video_logo_url) {
        this.video_logo_url = video_logo_url;
    }

    public void setVideo_logo_url_ipad(String video_logo_url_ipad) {
        this.video_logo_url_ipad = video_logo_url_ipad;
    }

    public void setVideo_route(String video_route) {
        this.video_route = video_route;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_url_ipad(String video_url_ipad) {
        this.video_url_ipad = video_url_ipad;
    }

    public void setVideo_url_ipad_horizontal(String video_url_ipad_horizontal) {
        this.video_url_ipad_horizontal = video_url_ipad_horizontal;
    }
}
