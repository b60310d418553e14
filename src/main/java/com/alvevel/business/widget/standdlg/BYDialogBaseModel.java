/*
 * A serializable set of dialog display options, held as public boolean flags plus a private name
 * for the activity that should show the dialog. The setters write the same public fields, so
 * setting a field directly or through its setter has the same effect.
 */
package com.alvevel.business.widget.standdlg;

import java.io.Serializable;

public class BYDialogBaseModel implements Serializable {

    /**
     * 是否可以点返回
     */
    public boolean mIsCancelableBack = true;

    /**
     * 点击空白区域是否隐藏
     */
    public boolean mIsCancelOutside = true;

    /**
     * Defaults to true; like the other public flags, it can also be assigned through its setter.
     */
    public boolean mIsNeedBlueBack = true;

    /**
     * 是否需要高斯模糊
     */
    public boolean mIsBlurredStatusBar = true;

    /**
     * 是否立即显示dialog
     */
    public boolean mIsShowImmediately = false;
    /**
     * 要显示dialog的当前页面activity的名称
     */
    private String mCurrentActivityName;


    public String getmCurrentActivityName() {
        return mCurrentActivityName;
    }

    /**
     * The activity name can only be set here, while mIsShowImmediately has no setter and is
     * assigned directly.
     */
    public void setCurrentActivityName(String name) {
        mCurrentActivityName = name;
    }

    /**
     * Of the five flags, only mIsShowImmediately defaults to false; the other four default to
     * true.
     */
    public void setmIsBlurredStatusBar(boolean mIsBlurredStatusBar) {
        this.mIsBlurredStatusBar = mIsBlurredStatusBar;
    }

    public void setmIsCancelOutside(boolean mIsCancelOutside) {
        this.mIsCancelOutside = mIsCancelOutside;
    }

    public void setmIsCancelableBack(boolean mIsCancelableBack) {
        this.mIsCancelableBack = mIsCancelableBack;
    }

    public void setmIsNeedBlueBack(boolean mIsNeedBlueBack) {
        this.mIsNeedBlueBack = mIsNeedBlueBack;
    }

}
