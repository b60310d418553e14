/*
 * Adds the content of a two-button dialog to the base options: a top image resource, message text,
 * and a label, text colour, text size and background colour for each side. Colours are kept as
 * strings such as "#F0F0F0". Sizes and the resource id default to 0, and texts to null.
 */
package com.alvevel.business.widget.standdlg;

public class BYDialogModel extends BYDialogBaseModel{
    /**
     * 上面的图片资源id
     */
    public int mTopResourceId = 0;
    /**
     * 内容
     */
    public String mContentText;

    /**
     * 内容字体颜色
     */
    public String mContentTextColor;

    /**
     * 内容字体大小
     */
    public int mContentTextSize;

    /**
     * 左侧文字
     */
    public String mLeftText;

    /**
     * 左侧按钮字体颜色
     */
    public String mLeftStrColor;

    /**
     * 左侧字体大小
     */
    public int mLeftStrSize;

    /**
     * 左侧按钮背景颜色，为空时使用默认背景颜色
     */
    public String mLeftBgColor;

    /**
     * 右侧文字
     */
    public String mRightText;

    /**
     * 右侧按钮字体颜色
     */
    public String mRightStrColor;

    /**
     * 右侧字体大小
     */
    public int mRightStrSize;

    /**
     * 右侧按钮背景颜色，为空时使用默认背景颜色
     */
    public String mRightBgColor;
    /**
     * 左侧按钮默认背景颜色
     */
    public String mLeftDefaultBg = "#F0F0F0";
    /**
     * 右侧按钮默认背景颜色
     */
    public String mRightDefaultBg = "#FF6600";

}
