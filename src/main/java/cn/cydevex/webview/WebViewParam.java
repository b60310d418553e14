/*
 * Holds the settings for one web page: title, address, load type, POST pairs, share data and
 * display flags. setUrl stores the address and runs parseUrl, which reads query keys into the
 * fullscreen, orientation, colour, theme and padding flags. parseUrl may tag the address as opened
 * in the app, and it then calls two optional static hooks. Set bMarkInpalfish and bIsOffline
 * before setUrl, because parseUrl reads them.
 */
package cn.cydevex.webview;

import android.graphics.Color;
import android.net.Uri;

import cn.cydevex.web.PostUrlParam;
import cn.cydevex.web.WebBridge;

import com.obvalia.router.Router;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function2;

public class WebViewParam implements Serializable {

    /**
     * Optional static hook shared by every instance; parseUrl calls it with this object and the
     * current address, after the fullscreen flags are set, whenever the address has a query.
     */
    public static Function2<WebViewParam, String, Void> fullScreenCompact;

    /**
     * These static getters expose the private query key names and tags declared below.
     */
    public static String getkRendaVelFullScreen() {
        return kRendaVelFullScreen;
    }

    public static String getkIsOffLine() {
        return kIsOffLine;
    }

    public static  String getkRendaVelOrientation() {
        return kRendaVelOrientation;
    }

    public static String getkRendavelOrientationCompatitable() {
        return kRendavelOrientationCompatitable;
    }

    public static String getkMarkInPalfhs() {
        return kMarkInPalfhs;
    }

    public static String getkRendaVelDisableBackIcon() {
        return kRendaVelDisableBackIcon;
    }

    public static String getkWebViewBackGround() {
        return kWebViewBackGround;
    }

    public static String getkRendavelLinkTagOut() {
        return kRendavelLinkTagOut;
    }

    public static String getkRendavelLinkTagIn() {
        return kRendavelLinkTagIn;
    }

    public static String getkObjectTitle() {
        return kObjectTitle;
    }

    public static String getkObjectUrl() {
        return kObjectUrl;
    }

    public static String getkObjectCard() {
        return kObjectCard;
    }

    public static String getkObjectRightData() {
        return kObjectRightData;
    }

    /**
     * mType starts at WEB_VIEW_SOURCE_TYPE_URL_GET; setType does not check that a value is one of
     * these three.
     */
    public static final int WEB_VIEW_SOURCE_TYPE_URL_GET = 1001;
    public static final int WEB_VIEW_SOURCE_TYPE_URL_POST = 1002;
    public static final int WEB_VIEW_SOURCE_TYPE_HTML_TEXT = 1003;

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public  @interface SourceType {

    }

    /**
     * 网页的样式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeType {

        /**
         * 白色标题栏样式
         */
        String TITLE_TYPE_WHITE = "white";

        /**
         * 金色标题栏样式
         */
        String TITLE_TYPE_GOLD = "gold";

        /**
         * 蓝色标题栏标题栏样式
         */
        String TITLE_TYPE_BLUE = "blue";

        /**
         * 深金色标题栏
         */
        String TITLE_TYPE_DARK_GOLD = "darkGold";
    }

    private String mTitle = "";  // 网页的标题

    private String mUrl = ""; // 网页的链接地址

    private int mType = WEB_VIEW_SOURCE_TYPE_URL_GET; // 网页的形式

    /**
     * Stays -1 unless bg_color parses or setBackGroundColor is called; as an ARGB int, -1 is
     * opaque white.
     */
    private int mBackGroundColor = -1;

    /**
     * When null or empty, getPostUrlParams returns an empty string.
     */
    private ArrayList<PostUrlParam> mPostUrlParams; // 网页的参数

    private Serializable mShareObj; // 网页分享对象

    private boolean mIsHideLeftIcon = false; // 是否隐藏左侧按钮

    /**
     * Returned by both getData and getNavRightData.
     */
    private WebViewFragment.RightTopCornerClickData mData; // 右侧按钮上传的数据

    /**
     * Changes only when the title-style key is present, so a value from an earlier address can
     * remain.
     */
    private boolean mIsWhiteStyle; // 是否为白色标题栏 （通过webView url 解析）

    private boolean mNeedPaddingForLand = false;

    private boolean hideStatusBar = false;

    private boolean isWideScreen = false;
    private String mOrientationType = "";

    private String mRoute;

    private String mTitleBarTheme;

    /**
     * Joins the pairs as key=value separated by '&', with no encoding; for (a,1),(b,2) the result
     * is "a=1&b=2".
     */
    public String getPostUrlParams() {
        if (mPostUrlParams == null || mPostUrlParams.isEmpty()) {
            return "";
        }

        StringBuilder params = new StringBuilder("");

        int index = 0;
        // Stops one short of the last pair, so no trailing '&' is written.
        for (; index < mPostUrlParams.size() - 1; ++index) {

            PostUrlParam param = mPostUrlParams.get(index);
            params.append(param.getKey());
            params.append("=");
            params.append(param.getValue());

            params.append("&");
        }

        // After the loop index is size-1; for a single pair the loop runs zero times and index
        // stays 0.
        PostUrlParam param = mPostUrlParams.get(index);
        params.append(param.getKey());
        params.append("=");
        params.append(param.getValue());

        return params.toString();
    }

    public void setShareObj(Serializable obj) {
        this.mShareObj = obj;
    }

    public Serializable getShareObj() {
        return this.mShareObj;
    }


    public WebViewFragment.RightTopCornerClickData getData() {
        return mData;
    }

    public void setData(WebViewFragment.RightTopCornerClickData mData) {
        this.mData = mData;
    }

    public boolean getHideLeftIcon() {
        return this.mIsHideLeftIcon;
    }

    public void setIsHideLeftIcon(boolean isHideLeftIcon) {
        this.mIsHideLeftIcon = isHideLeftIcon;
    }

    public WebViewFragment.RightTopCornerClickData getNavRightData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Null becomes "" so the contains calls in parseUrl cannot fail. Each call parses again, and
     * flags whose keys are absent keep their earlier values.
     */
    public void setUrl(String url) {
        mUrl = (url == null) ? "" : url;
        parseUrl();
    }

    private boolean bMarkInpalfish = false;
    private boolean bIsFullScreen = false;
    /**
     * Defaults to true and changes only when the address sets rendavel_fullscreen=1.
     */
    private boolean immersiveAble = true;
    private boolean bIsOffline = false;
    private boolean bDisableBackIcon = false;
    private boolean bIsOrientationLandspace = false;
    private boolean bNeedScale = false;

    private boolean mNeedSetOrigin = true;  //是否需要重新setOrigin

    private boolean mIsHideGuideBottom = false;

    private static final String kHideStatusBar = "rendavel_hide_status_bar";

    private static final String kRendaVelFullScreen = "rendavel_fullscreen";

    private static final String kRendaVelImmersive = "use_layout_guide_top_anchor";

    private static final String kIsOffLine = "is_offline";

    private static final String kRendaVelDisableBackIcon = "disable_back_icon";

    private static final String kRendaVelOrientation = "rendavel_orientation";

    private static final String kWideScreen = "wide_screen";

    private static final String kRendavelOrientationCompatitable = "orientation_compatitable";

    private static final String kMarkInPalfhs = "in_rendavel";

    private static final String kWebViewBackGround = "bg_color";

    private static final String kRendavelLinkTagIn = "inpalfish=1";

    private static final String kRendavelLinkTagOut = "inpalfish=0";

    private static final String kRendaVelGuideBottom = "use_layout_guide_bottom_anchor";

    private static final String kTitleBarTheme = "theme";

    private static final String kTitleStyle = "title-style";

    private static final String kObjectTitle = "title";

    private static final String kObjectUrl = "url";

    private static final String kObjectCard = "card";

    private static final String kObjectRightData = "right_data";

    /**
     * Static and shared by all instances; volatile so a hook set on one thread is seen by parseUrl
     * on another.
     */
    private static volatile PlatformCallback iPlatformCallback;

    public static void setIPlatformCallback(PlatformCallback iPlatformCallback) {
        WebViewParam.iPlatformCallback = iPlatformCallback;
    }

    public void parseUrl() {
        // This value is replaced further down whenever the address has a query, so it only lasts
        // for addresses without one.
        if (mUrl.contains("punch/detail")) {
            mNeedPaddingForLand = WebViewManager.getInstance().getWebViewConfig().paddingForOfflineLand;
        }

        if (mUrl.contains("?")) {
            try {
                // Takes everything after the first '?'.
                String query = mUrl.substring(mUrl.indexOf('?') + 1);
                // If splitQuery throws, the remaining keys are skipped, but the tag step and the
                // platform hook below still run.
                Map<String, String> maps = WebBridge.splitQuery(query);
                // The route is kept only when the query holds a single key "route", the host
                // matches the fixed host and the Router accepts it.
                if (maps.size() == 1 && maps.containsKey("route")){
                    Uri uri = Uri.parse(mUrl);
                    String route = maps.get("route");
                    if (uri.getHost() != null && uri.getHost().equals("m.webapp.example") && Router.instance().canRoute(route)){
                        mRoute = route;
                    }
                }
                // The back icon, immersive and status bar keys are read only when
                // rendavel_fullscreen is present.
                if (maps.containsKey(kRendaVelFullScreen)) {
                    // Only "1" after trimming counts; "true" or "0" gives false.
                    bIsFullScreen = maps.get(kRendaVelFullScreen).trim().equals("1");

                    if (maps.containsKey(kRendaVelDisableBackIcon)) {
                        bDisableBackIcon = maps.get(kRendaVelDisableBackIcon).trim().equals("1");
                    }

                    // With fullscreen on, an anchor value of "0" keeps immersive mode and any
                    // other value, or a missing key, turns it off; with fullscreen off it is left
                    // unchanged.
                    if (bIsFullScreen && maps.containsKey(kRendaVelImmersive)) {
                        immersiveAble = maps.get(kRendaVelImmersive).trim().equals("0");
                    } else if (bIsFullScreen) {
                        immersiveAble = false;
                    }

                    // hideStatusBar is true only with rendavel_fullscreen=1 and
                    // rendavel_hide_status_bar=1.
                    if (bIsFullScreen && maps.containsKey(kHideStatusBar)) {
                        hideStatusBar = maps.get(kHideStatusBar).trim().equals("1");
                    } else {
                        hideStatusBar = false;
                    }
                }

                if (fullScreenCompact != null){
                    fullScreenCompact.invoke(this, mUrl);
                }

                if (maps.containsKey(kRendaVelOrientation)) {
                    // Only "h" means landscape; any other value sets false.
                    bIsOrientationLandspace = maps.get(kRendaVelOrientation).trim().equals("h");
                }

                if (maps.containsKey(kWebViewBackGround)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException on an unknown format;
                        // the catch below keeps the earlier colour.
                        mBackGroundColor  = Color.parseColor(maps.get(kWebViewBackGround));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }


                if (maps.containsKey(kTitleStyle)) {
                    // Exact, case-sensitive match with no trim, unlike the trimmed checks above.
                    mIsWhiteStyle = "white".equals(maps.get(kTitleStyle));
                }

                if (maps.containsKey(kTitleBarTheme)) {
                    mTitleBarTheme = maps.get(kTitleBarTheme);
                }

                if (maps.containsKey(kWideScreen)) {
                    // Case-insensitive, so "TRUE" also enables wide screen.
                    isWideScreen = "true".equalsIgnoreCase(maps.get(kWideScreen));
                }

                if (maps.containsKey(kRendaVelGuideBottom)) {
                    // A value of "0" hides the bottom guide; any other value shows it.
                    mIsHideGuideBottom = maps.get(kRendaVelGuideBottom).trim().equals("0");
                }

                if (maps.containsKey(kRendavelOrientationCompatitable)) {
                    // Padding needs the key to differ from "true", the page to be offline and the
                    // config flag. With offline and the config both true, "true" gives false and
                    // "false" gives true.
                    mNeedPaddingForLand = !maps.get(kRendavelOrientationCompatitable).trim().equals("true")
                            && bIsOffline && WebViewManager.getInstance().getWebViewConfig().paddingForOfflineLand;
                } else {
                    // Without the key, padding follows the offline flag and the config flag alone.
                    mNeedPaddingForLand  = bIsOffline
                            && WebViewManager.getInstance().getWebViewConfig().paddingForOfflineLand;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not the query parsed, and only when bMarkInpalfish was set before
        // setUrl; asset pages are left untouched.
        if (bMarkInpalfish && !WebBridge.isAssetHtml(mUrl)) {
            // 标识在应用内打开
            if (mUrl.contains("?")) {
                // Uses '&' when a query exists, so "a/b?x=1" becomes "a/b?x=1&inpalfish=1" and
                // "a/b" becomes "a/b?inpalfish=1".
                mUrl += "&" + kRendavelLinkTagIn;
            } else {
                mUrl += "?" + kRendavelLinkTagIn;
            }
        }

        // Runs last, so the hook sees the final address and every parsed flag.
        if (iPlatformCallback != null) {
            iPlatformCallback.onPlatformCallback(this);
        }
    }

    /**
     * Receives each WebViewParam at the end of parseUrl when a static callback is set.
     */
    public interface PlatformCallback {
        void onPlatformCallback(WebViewParam param);
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setPostUrlParams(ArrayList<PostUrlParam> postUrlParams) {
        this.mPostUrlParams = postUrlParams;
    }

    public int getBackGroundColor() {
        return mBackGroundColor;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.mBackGroundColor = backGroundColor;
    }

    public boolean isWhiteStyle() {
        return mIsWhiteStyle;
    }

    public boolean isbMarkInpalfish() {
        return bMarkInpalfish;
    }

    public void setbMarkInpalfish(boolean bMarkInpalfish) {
        this.bMarkInpalfish = bMarkInpalfish;
    }

    public boolean isbIsFullScreen() {
        return bIsFullScreen;
    }

    /**
     * The setters overwrite parsed values, but a later setUrl can set them again when the new
     * address carries the matching key.
     */
    public void setbIsFullScreen(boolean bIsFullScreen) {
        this.bIsFullScreen = bIsFullScreen;
    }

    public boolean isbIsOffline() {
        return bIsOffline;
    }

    public void setbIsOffline(boolean bIsOffline) {
        this.bIsOffline = bIsOffline;
    }

    public boolean isbDisableBackIcon() {
        return bDisableBackIcon;
    }

    public void setbDisableBackIcon(boolean bDisableBackIcon) {
        this.bDisableBackIcon = bDisableBackIcon;
    }

    public boolean isbIsOrientationLandspace() {
        return bIsOrientationLandspace;
    }

    public void setbIsOrientationLandspace(boolean bIsOrientationLandspace) {
        this.bIsOrientationLandspace = bIsOrientationLandspace;
    }

    public boolean isNeedScale() {
        return bNeedScale;
    }

    public void setNeedScale(boolean bNeedScale) {
        this.bNeedScale = bNeedScale;
    }

    public boolean isImmersiveAble() {
        return immersiveAble;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isNeedPaddingForLand() {
        return mNeedPaddingForLand;
    }

    public void setNeedPaddingForLand(boolean needPaddingForLand) {
        this.mNeedPaddingForLand = needPaddingForLand;
    }

    public String getOrientationType() {
        return mOrientationType;
    }

    public void setOrientationType(String orientationType) {
        mOrientationType = orientationType;
    }

    public String getRoute() {
        return mRoute;
    }

    public void setRoute(String route) {
        this.mRoute = route;
    }

    public boolean isWideScreen() {
        return this.isWideScreen;
    }

    public void setWideScreen(boolean wideScreen) {
        this.isWideScreen = wideScreen;
    }

  public boolean isNeedSetOrigin() {
        return mNeedSetOrigin;
    }

    public void setNeedSetOrigin(boolean needSetOrigin) {
        this.mNeedSetOrigin = needSetOrigin;
    }

    public boolean ismIsHideGuideBottom() {
        return mIsHideGuideBottom;
    }

    public void setmIsHideGuideBottom(boolean mIsHideGuideBottom) {
        this.mIsHideGuideBottom = mIsHideGuideBottom;
    }

    public void setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }

    /**
     * Null unless the theme key was parsed; ThemeType lists the expected values.
     */
    public String getTitleBarTheme() {
        return mTitleBarTheme;
    }
}
