/*
 * Plain data read by NormalTextDlg. A color of 0 keeps the default, and isHideNegativeButton
 * switches to the single positive button.
 */
package com.alvevel.business.widget.standdlg;

public class NormalTextModel extends BYDialogBaseModel  {

    //文本内容
    public String content;
    //标题
    public String title;
    //确定文字
    public String positionText;
    //取消文字
    public String negativeText;
    //确定文字颜色
    public int positiveTextColor;
    //取消文字颜色
    public int negativeTextColor;
    //是否隐藏取消按钮
    public boolean isHideNegativeButton;
}
