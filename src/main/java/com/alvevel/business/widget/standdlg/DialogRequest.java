/*
 * Holds one pending show: the dialog, the FragmentManager that shows it, an optional model and
 * listener, and the activity class name that keys DialogManager's maps.
 */
package com.alvevel.business.widget.standdlg;

import androidx.fragment.app.FragmentManager;

public class DialogRequest {

    public BaseStandardDlg mByBaseDialog;
    public FragmentManager mManager;
    public BYDialogBaseModel mModel;
    public DialogListenerAdapter mAdapter;

    private String mActivityName;

    /**
     * Replaces a null name with "" and stores it, so the key used in DialogManager.showNext is
     * never null.
     */
    public String getActivityName() {
        if (mActivityName == null) {
            mActivityName = "";
        }

        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }
}
