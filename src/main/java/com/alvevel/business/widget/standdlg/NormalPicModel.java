/*
 * Data for NormalPicDlg. A zero color or resource field, or an empty string, leaves the matching
 * view at its default or hides it.
 */
package com.alvevel.business.widget.standdlg;

public class NormalPicModel extends BYDialogBaseModel {
    public String imgUrl;
    public int imgResId;
    public int negativeIconResId;
    public int positiveIconResId;
    public int imgPlaceHolderRes;
    public String content;
    /**
     * NormalPicDlg uses this as the positive button's label.
     */
    public String positionText;
    public String negativeText;
    public int contentColor;
    public int contentTextColor;
    public int negativeTextColor;
    public int positiveTextColor;
    public int positiveBgColor;
    public int negativeBgColor;
}
