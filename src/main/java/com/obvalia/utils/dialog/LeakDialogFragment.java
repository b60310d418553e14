package com.obvalia.utils.dialog;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment whose dialog lets go of the fragment when its view goes, so a dialog kept by
 * the system (a pending message) does not keep the fragment and its activity alive.
 */
public class LeakDialogFragment extends DialogFragment {
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        super.onDestroyView();
        if (dialog != null) {
            dialog.setOnShowListener(null);
            dialog.setOnKeyListener(null);
            dialog.setOnDismissListener(null);
            dialog.setOnCancelListener(null);
        }
    }
}
