/*
 * Holds the same guide-dialog fields as GuideInfo, and parse fills them by copying from a
 * GuideInfo. A dialog model can therefore come from a server reply or be built field by field
 * through the setters. The wtype value decides which extra group is copied: "5" adds the VIP
 * video, voice, picture and end-time fields, "6" adds the picture-window fields, and any other
 * value copies only the common fields. Fields that parse does not copy keep whatever they held
 * before, which on a fresh object is null, 0 or false.
 */
package com.alvevel.business.baseapi;

import com.alvevel.business.widget.standdlg.BYDialogBaseModel;

public class BaseDlgGuideModel extends BYDialogBaseModel {
    private String mPic;
    private String mDesc;
    private String mTitle;
    private String mRoute;
    private String mButtonText;
    private String mBookCover;
    private String mGType;
    /**
     * Read back through getAdvertisePlanId and written by setmAdPlanId. It is 0 when the source
     * GuideInfo had no plan id.
     */
    private long mAdPlanId;
    private String wtype;
    private String videourl;
    private String voiceurl;
    private boolean mPrompt;
    private String text;
    private String textColor;
    private String buttonColor;
    /**
     * Both parse and is30SpecialOffer compare this against wtype with equals, so a null wtype
     * simply fails the check.
     */
    private static final String TYPE_SPECIAL_OFFER = "5";
    public static final String TYPE_NATURE_DLG = "6";
    private String vipVideoUrl;
    private String vipVoiceUrl;
    private String vipVideoUrl2;
    private String vipVoiceUrl2;
    /**
     * Stays 0 unless a wtype of "5" was parsed.
     */
    private int endTime;
    private String bPic;
    private String bPic2;
    private String naturePic;
    private String natureVoice;
    private String natureRouter;
    private static final String PIC = "pic";
    private static final String ROUTE = "route";
    private static final String KEY_VIDEOURL = "videourl";
    private static final String KEY_VOICEURL = "voiceurl";

    public boolean is30SpecialOffer() {
        // Reflects the current wtype, so calling setWtype("5") makes this return true without
        // filling any VIP field.
        return TYPE_SPECIAL_OFFER.equals(wtype);
    }

    public void parse(GuideInfo jsonGuideInfo) {

        // A null source leaves every field untouched, including values set earlier through the
        // setters.
        if (jsonGuideInfo == null) {
            return;
        }

        mPic = jsonGuideInfo.getPic();
        mDesc = jsonGuideInfo.getDesc();
        mTitle = jsonGuideInfo.getTitle();
        mRoute = jsonGuideInfo.getRoute();
        mButtonText = jsonGuideInfo.getButtonText();
        mBookCover = jsonGuideInfo.getBookCover();
        mGType = jsonGuideInfo.getGType();
        mPrompt = jsonGuideInfo.isPrompt();
        wtype = jsonGuideInfo.getWtype();
        videourl = jsonGuideInfo.getVideourl();
        voiceurl = jsonGuideInfo.getVoiceurl();
        text = jsonGuideInfo.getText();
        textColor = jsonGuideInfo.getTextColor();
        buttonColor = jsonGuideInfo.getButtonColor();
        mAdPlanId = jsonGuideInfo.getAdPlanId();
        // Example: wtype "5" copies the seven VIP fields here and skips the block below, while
        // wtype "6" skips this block. If a second parse changes wtype from "5" to "6", the VIP
        // fields from the first parse remain.
        if (TYPE_SPECIAL_OFFER.equals(wtype)) {
            try {
                vipVideoUrl = jsonGuideInfo.getVipVideoUrl();
                vipVoiceUrl = jsonGuideInfo.getVipVoiceUrl();
                vipVideoUrl2 = jsonGuideInfo.getVipVideoUrl2();
                vipVoiceUrl2 = jsonGuideInfo.getVipVoiceUrl2();
                bPic = jsonGuideInfo.getbPic();
                bPic2 = jsonGuideInfo.getbPic2();
                endTime = jsonGuideInfo.getEndTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TYPE_NATURE_DLG.equals(wtype)) {
            try {
                naturePic = jsonGuideInfo.getNaturePic();
                natureVoice = jsonGuideInfo.getNatureVoice();
                natureRouter = jsonGuideInfo.getNatureRouter();
            } catch (Exception e) {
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

    public long getAdvertisePlanId() {
        return mAdPlanId;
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
     * Setters cover only some fields. There are none for the text, colours, prompt, cover, video
     * and voice URLs, or VIP values, which arrive only through parse.
     */
    public void setmAdPlanId(long mAdPlanId) {
        this.mAdPlanId = mAdPlanId;
    }

    public void setWtype(String wtype) {
        this.wtype = wtype;
    }

    public void setmButtonText(String mButtonText) {
        this.mButtonText = mButtonText;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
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

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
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
