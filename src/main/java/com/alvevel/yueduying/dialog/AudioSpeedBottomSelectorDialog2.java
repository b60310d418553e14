/*
 * Shows a bottom sheet of five playback-speed options, labels the current speed with a lowercase
 * "x" suffix and marks the matching option as selected. The speed is held in a plain field set by
 * setCurrentSpeed, with no arguments bundle behind it. The setter must therefore be called before
 * onCreateDialog runs, since initUi reads the field only once, there. A fragment recreated by the
 * system through its no-argument constructor starts with a null speed and shows no selection.
 */
package com.alvevel.yueduying.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.weldalor.tongchuangxuetang.R;

public class AudioSpeedBottomSelectorDialog2 extends BottomSheetDialogFragment {

    private ImageView ivClose;
    private TextView tvCurrentSpeed;
    private TextView tvHalfSpeed;
    private TextView tvHalfEightSpeed;
    private TextView tvOneSpeed;
    private TextView tvOneTwoFiveSpeeed;
    private TextView tvTwoSPeed;
    /**
     * Null until setCurrentSpeed is called; it is read only by initUi during onCreateDialog.
     */
    private String currentSpeed;

    public interface OptionSelectedListener {

    }

    private OptionSelectedListener listener;

    // The listener is not kept
    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @SuppressLint("CutPasteId")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialog);

        // Inflated with a null parent because the dialog owns the root view; setContentView
        // attaches it on the next line.
        View rootView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bottom_sheet_selector_audio_speed, null);
        rootView.setBackgroundResource(R.drawable.bg_dialog_bottom_sheet_selector_audio);
        bottomSheetDialog.setContentView(rootView);

        // These lookups must finish before initUi and initClickListener, which dereference the
        // fields.
        ivClose = rootView.findViewById(R.id.iv_close_select);
        tvCurrentSpeed = rootView.findViewById(R.id.tv_current_speed);
        tvHalfSpeed = rootView.findViewById(R.id.tv_speed_half);
        tvHalfEightSpeed = rootView.findViewById(R.id.tv_speed_point_eight);
        tvOneSpeed = rootView.findViewById(R.id.tv_speed_one);
        tvOneTwoFiveSpeeed = rootView.findViewById(R.id.tv_speed_one_two_five);
        tvTwoSPeed = rootView.findViewById(R.id.tv_speed_two);

        initUi();
        initClickListener();

        // 设置Dialog高度
        Window window = bottomSheetDialog.getWindow();
        // getWindow may return null, so full width, content height and bottom gravity are applied
        // only when a window exists.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return bottomSheetDialog;
    }

    /**
     * Setting the speed after the dialog is created does not update the views; only a later
     * onCreateDialog run picks it up.
     */
    public void setCurrentSpeed(String currentSpeed){
        this.currentSpeed = currentSpeed;
    }


    private void initClickListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss closes the sheet and removes the fragment.
                dismiss();
            }
        });

        // No listener is ever kept, so choosing a speed fails with a NullPointerException
        tvHalfSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });

        tvHalfEightSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });

        tvOneSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });

        tvOneTwoFiveSpeeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });

        tvTwoSPeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });
    }

    /**
     * An empty or null speed returns before any view is touched, so the current-speed label keeps
     * its layout text. Otherwise the label becomes the speed plus "x", so "1.25" shows "1.25x".
     * The cases expect one decimal place for whole speeds: "1.0" and "2.0" select options, while
     * "1" or "2" shows "1x" or "2x" but selects nothing.
     */
    @SuppressLint("SetTextI18n")
    private void initUi() {
        if(TextUtils.isEmpty(currentSpeed)){
            return;
        }
        tvCurrentSpeed.setText(currentSpeed+ "x");

        // Each case resets the other four views, so a matched speed leaves exactly one option
        // selected; an unmatched string leaves all selection states unchanged.
        switch (currentSpeed){
            case "0.5":
                tvHalfSpeed.setSelected(true);
                tvHalfEightSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeeed.setSelected(false);
                tvTwoSPeed.setSelected(false);
                break;
            case "0.8":
                tvHalfSpeed.setSelected(false);
                tvHalfEightSpeed.setSelected(true);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeeed.setSelected(false);
                tvTwoSPeed.setSelected(false);
                break;
            case "1.0":
                tvHalfSpeed.setSelected(false);
                tvHalfEightSpeed.setSelected(false);
                tvOneSpeed.setSelected(true);
                tvOneTwoFiveSpeeed.setSelected(false);
                tvTwoSPeed.setSelected(false);
                break;
            case "1.25":
                tvHalfSpeed.setSelected(false);
                tvHalfEightSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeeed.setSelected(true);
                tvTwoSPeed.setSelected(false);
                break;
            case "2.0":
                tvHalfSpeed.setSelected(false);
                tvHalfEightSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeeed.setSelected(false);
                tvTwoSPeed.setSelected(true);
                break;
        }
    }

}
