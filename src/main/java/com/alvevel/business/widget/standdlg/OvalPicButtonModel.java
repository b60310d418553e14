package com.alvevel.business.widget.standdlg;

/**
 * A picture dialog with one or two oval buttons (OvalButtonPictureDlg). Colours are "#RRGGBB"
 * texts; ratios are "width:height" of the body and of the picture.
 */
public class OvalPicButtonModel extends BYDialogBaseModel {
    public String mButtonLeftText;
    public String mButtonLeftTextColor;
    public String mButtonLeftTextBgColor;
    /** Stroke width of the left button; 0 for none. */
    public int mButtonLeftStokeSize;
    public String mButtonLeftStokeColor;
    public String mButtonRightText;
    public String mButtonRightTextColor;
    public String mButtonRightTextBgColor;
    public boolean mIsShowClose;
    public int mBgResourceId;
    public boolean mIsOnlyShowLeftButton;
    public String mBodyRatio;
    public String mPicRatio;
}
