/*
 * Parses the guide-card JSON object returned by the server into plain fields that are read through
 * getters. Common keys are read with the opt methods, so a missing key gives an empty string,
 * false or 0 rather than an exception. wtype then decides whether the nested "vipprefecture"
 * object ("5") or "picwindow" object ("6") is read as well. On a fresh object, parse(null) leaves
 * every field null, 0 or false.
 */
package com.alvevel.business.baseapi;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideInfo {

    private String mPic;
    private String mDesc;
    private String mTitle;
    private String mRoute;
    private String mButtonText;
    private String mBookCover;
    private String mGType;
    private long adPlanId;
    private String wtype;
    private String videourl;
    private String voiceurl;
    private boolean mPrompt;
    private String text;
    private String textColor;
    private String buttonColor;
    private static final String TYPE_SPECIAL_OFFER = "5";
    public static final String TYPE_NATURE_DLG = "6";
    private String vipVideoUrl;
    private String vipVoiceUrl;
    private String vipVideoUrl2;
    private String vipVoiceUrl2;
    private int endTime;
    private String bPic;
    private String bPic2;
    private String naturePic;
    private String natureVoice;
    private String natureRouter;
    /**
     * These key names are shared by the top-level object and "picwindow", so pic and route are
     * read under the same names at both levels.
     */
    private static final String PIC = "pic";
    private static final String ROUTE = "route";
    private static final String KEY_VIDEOURL = "videourl";
    private static final String KEY_VOICEURL = "voiceurl";

    public boolean is30SpecialOffer() {
        return TYPE_SPECIAL_OFFER.equals(wtype);
    }

    public void parse(JSONObject jsonGuideInfo) {

        if (jsonGuideInfo == null) {
            return;
        }

        mPic = jsonGuideInfo.optString(PIC);
        mDesc = jsonGuideInfo.optString("desc");
        mTitle = jsonGuideInfo.optString("title");
        mRoute = jsonGuideInfo.optString(ROUTE);
        // Several JSON keys differ from the field names: buttontext, cover, textcolor,
        // buttontextcolor and ad_plan_id fill mButtonText, mBookCover, textColor, buttonColor and
        // adPlanId.
        mButtonText = jsonGuideInfo.optString("buttontext");
        mBookCover = jsonGuideInfo.optString("cover");
        mGType = jsonGuideInfo.optString("gtype");
        mPrompt = jsonGuideInfo.optBoolean("prompt");
        wtype = jsonGuideInfo.optString("wtype");
        videourl = jsonGuideInfo.optString(KEY_VIDEOURL);
        voiceurl = jsonGuideInfo.optString(KEY_VOICEURL);
        text = jsonGuideInfo.optString("text");
        textColor = jsonGuideInfo.optString("textcolor");
        buttonColor = jsonGuideInfo.optString("buttontextcolor");
        adPlanId = jsonGuideInfo.optLong("ad_plan_id");
        // Example: {"wtype":"5","vipprefecture":{"videourl":"v"}} gives vipVideoUrl "v", the other
        // five VIP strings "" and endTime 0, because missing nested keys take the given empty
        // default.
        if (TYPE_SPECIAL_OFFER.equals(wtype)) {
            try {
                // Unlike the opt calls above, getJSONObject throws when the key is missing or is
                // not an object. The catch below then leaves all seven VIP fields unset.
                JSONObject jstVipObj = jsonGuideInfo.getJSONObject("vipprefecture");
                vipVideoUrl = jstVipObj.optString("videourl", "");
                vipVoiceUrl = jstVipObj.optString("voiceurl", "");
                vipVideoUrl2 = jstVipObj.optString("videourl2", "");
                vipVoiceUrl2 = jstVipObj.optString("voiceurl2", "");
                bPic = jstVipObj.optString("bpic", "");
                bPic2 = jstVipObj.optString("bpic2", "");
                endTime = jstVipObj.optInt("endtime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both checks always run, but wtype can equal only one constant, so at most one nested
        // object is read.
        if (TYPE_NATURE_DLG.equals(wtype)) {
            try {
                JSONObject jstObj = jsonGuideInfo.getJSONObject("picwindow");
                // When "picwindow" is present, the three fields default to empty strings. When it
                // is absent, the exception skips them and they stay null.
                if (jstObj != null) {
                    naturePic = jstObj.optString(PIC, "");
                    natureVoice = jstObj.optString("voice", "");
                    natureRouter = jstObj.optString(ROUTE, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getVideourl() {
        return videourl;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public boolean isPrompt() {
        return mPrompt;
    }

    public String getbPic() {
        return bPic;
    }

    public String getbPic2() {
        return bPic2;
    }

    public String getNaturePic() {
        return naturePic;
    }

    public String getNatureVoice() {
        return natureVoice;
    }

    public String getNatureRouter() {
        return natureRouter;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getText() {
        return text;
    }

    public String getGType() {
        return mGType;
    }

    public String getWtype() {
        return wtype;
    }

    public String getPic() {
        return mPic;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getRoute() {
        return mRoute;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getBookCover() {
        return mBookCover;
    }

    /**
     * 0 when "ad_plan_id" is absent or cannot be read as a number.
     */
    public long getAdPlanId() {
        return adPlanId;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getVipVideoUrl() {
        return vipVideoUrl;
    }

    public String getVipVoiceUrl() {
        return vipVoiceUrl;
    }

    public String getVipVideoUrl2() {
        return vipVideoUrl2;
    }

    public String getVipVoiceUrl2() {
        return vipVoiceUrl2;
    }

    /**
     * Setters let a caller adjust a parsed guide. For example, changing wtype flips
     * is30SpecialOffer without reading any nested object.
     */
    public void setWtype(String wtype) {
        this.wtype = wtype;
    }

    public void setmGType(String mGType) {
        this.mGType = mGType;
    }

    public void setmPic(String mPic) {
        this.mPic = mPic;
    }

    public void setmRoute(String mRoute) {
        this.mRoute = mRoute;
    }

    public void setNaturePic(String naturePic) {
        this.naturePic = naturePic;
    }

    public void setNatureVoice(String natureVoice) {
        this.natureVoice = natureVoice;
    }

    public void setNatureRouter(String natureRouter) {
        this.natureRouter = natureRouter;
    }
}
