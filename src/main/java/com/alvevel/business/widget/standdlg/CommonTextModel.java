package com.alvevel.business.widget.standdlg;

/**
 * The texts of a CommonTextDlg: title and the left and right buttons.
 */
public class CommonTextModel extends BYDialogBaseModel {
    public String mDlgTitle;
    public String mDlgLeftText;
    public String mDlgRightText;
}
