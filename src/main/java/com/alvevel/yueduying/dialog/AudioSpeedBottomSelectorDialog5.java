/*
 * Shows a bottom sheet of preset playback speeds and reports the user's choice as a string through
 * OptionSelectedListener. The caller supplies the current speed as a string, through the
 * constructor or setCurrentSpeed, before the sheet is shown. onCreateDialog inflates the layout
 * and binds the views, then calls initUi to highlight the matching preset or label the custom
 * entry, and finally wires the clicks. A preset click reports its fixed text with isPresetSpeed
 * true and dismisses. The custom entry opens CustomSpeedBottomDialog seeded with the parsed speed;
 * each speed it reports is forwarded as String.valueOf(float) with isPresetSpeed false, and then
 * this sheet is dismissed.
 */
package com.alvevel.yueduying.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.weldalor.tongchuangxuetang.R;

public class AudioSpeedBottomSelectorDialog5 extends BottomSheetDialogFragment {

    // 定义选中回调接口
    public interface OptionSelectedListener {
        // 传递选中的倍速，isPresetSpeed 表示是否为预设倍速
        void onOptionSelected(String speed, boolean isPresetSpeed);

    }

    private ImageView ivClose;
    private TextView tvHalfSpeed,            // 0.5
                     tvPointSevenFiveSpeed,  // 0.75
                     tvOneSpeed,             // 1.0
                     tvOneTwoFiveSpeed,      // 1.25
                     tvOneFiveSpeed,         // 1.5
                     tvOneSevenFiveSpeed,    // 1.75
                     tvTwoSpeed,             // 2.0
                     tvSpeedCustom;
    
    // 回调接口
    private OptionSelectedListener listener;

    /**
     * Compared verbatim in initUi against "0.5", "0.75", "1", "1.0", "1.25", "1.5", "1.75", "2" and "2.0".
     * Any other non-empty value is shown on the custom entry. An empty value leaves nothing
     * highlighted.
     */
    private String currentSpeed;

    /**
     * Used when the framework recreates the fragment; currentSpeed then stays null, so initUi
     * returns at once and the custom dialog starts from 1.0f.
     */
    public AudioSpeedBottomSelectorDialog5() {
    }
    /**
     * 显示自定义倍速弹窗
     */
    private void showCustomSpeedDialog() {
        // 解析当前倍速值
        float currentSpeedValue = 1.0f;
        // For example "1.25" parses to 1.25f; an empty string throws NumberFormatException and
        // null throws NullPointerException, and both are caught, so the custom ruler opens at
        // 1.0f.
        try {
            currentSpeedValue = Float.parseFloat(currentSpeed);
        } catch (NumberFormatException | NullPointerException e) {
            // 解析失败使用默认值
        }

        CustomSpeedBottomDialog customSpeedDialog = getCustomSpeedBottomDialog(currentSpeedValue);

        // 显示自定义倍速弹窗
        if (getFragmentManager() != null) {
            // getFragmentManager returns null while this fragment is not attached, and then
            // nothing is shown.
            customSpeedDialog.show(getFragmentManager(), "CustomSpeedDialog");
        }
    }

    @NonNull
    private CustomSpeedBottomDialog getCustomSpeedBottomDialog(float currentSpeedValue) {
        CustomSpeedBottomDialog customSpeedDialog = new CustomSpeedBottomDialog(currentSpeedValue);

        // 设置监听器，将自定义倍速传递出去
        OptionSelectedListener capturedListener = listener; // 捕获外部listener引用
        // The callback reads the local copy, so clearing the listener field in onDestroyView does
        // not cut off reports from a custom dialog that is still open.
        customSpeedDialog.setOnSpeedSelectedListener(new CustomSpeedBottomDialog.SpeedSelectedListener() {
            @Override
            public void onSpeedSelected(float selectedSpeed) {
                // 自定义倍速设置成功，将选中的倍速传递给外部监听器
                if (capturedListener != null) {
                    // A ruler value of 1.0f arrives as "1.0" flagged false, whereas the 1x preset
                    // reports "1" flagged true, so receivers cannot rely on the text alone to tell
                    // the two apart.
                    capturedListener.onOptionSelected(String.valueOf(selectedSpeed), false); // 非预设倍速，标志为false
                }
                // 关闭当前倍速选择弹窗
                dismiss();
            }
        });
        return customSpeedDialog;
    }

    private void initClickListener() {
        ivClose.setOnClickListener(v -> dismiss());

        tvHalfSpeed.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected("0.5", true);
            }
            dismiss();
        });

        tvPointSevenFiveSpeed.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected("0.75", true);
            }
            dismiss();
        });

        // Presets report the short forms "1" and "2"; initUi also accepts "1.0" and "2.0", so
        // either form passed back in highlights the same entry.
        tvOneSpeed.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected("1", true);
            }
            dismiss();
        });

        tvOneTwoFiveSpeed.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected("1.25", true);
            }
            dismiss();
        });

        tvOneFiveSpeed.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected("1.5", true);
            }
            dismiss();
        });

        tvOneSevenFiveSpeed.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected("1.75", true);
            }
            dismiss();
        });

        tvTwoSpeed.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected("2", true);
            }
            dismiss();
        });
        
        // 自定义倍速点击事件
        tvSpeedCustom.setOnClickListener(v -> {
            // 打开自定义倍速弹窗
            showCustomSpeedDialog();
        });
    }

    /**
     * Clears only the seven preset entries; the custom entry's text and colour are left as an
     * earlier initUi run wrote them.
     */
    private void resetAllSelection() {
        if (tvHalfSpeed != null) tvHalfSpeed.setSelected(false);
        if (tvPointSevenFiveSpeed != null) tvPointSevenFiveSpeed.setSelected(false);
        if (tvOneSpeed != null) tvOneSpeed.setSelected(false);
        if (tvOneTwoFiveSpeed != null) tvOneTwoFiveSpeed.setSelected(false);
        if (tvOneFiveSpeed != null) tvOneFiveSpeed.setSelected(false);
        if (tvOneSevenFiveSpeed != null) tvOneSevenFiveSpeed.setSelected(false);
        if (tvTwoSpeed != null) tvTwoSpeed.setSelected(false);
    }

    @SuppressLint("SetTextI18n")
    public void initUi() {
        // TextUtils.isEmpty is also true for null, so a speed left unset by the no-argument
        // constructor stops here as well.
        if (TextUtils.isEmpty(currentSpeed)) {
            return;
        }
        // Returns early when initUi is called before onCreateDialog has bound the preset views.
        if (tvHalfSpeed == null || tvPointSevenFiveSpeed == null || tvOneSpeed == null || tvOneTwoFiveSpeed == null || tvOneFiveSpeed == null || tvOneSevenFiveSpeed == null || tvTwoSpeed == null) {
            return;
        }

        // 重置所有选中状态
        resetAllSelection();
        
        // 根据当前倍速设置选中状态
        switch (currentSpeed) {
            case "0.5":
                tvHalfSpeed.setSelected(true);
                break;
            case "0.75":
                tvPointSevenFiveSpeed.setSelected(true);
                break;
            case "1":
            case "1.0":
                tvOneSpeed.setSelected(true);
                break;
            case "1.25":
                tvOneTwoFiveSpeed.setSelected(true);
                break;
            case "1.5":
                tvOneFiveSpeed.setSelected(true);
                break;
            case "1.75":
                tvOneSevenFiveSpeed.setSelected(true);
                break;
            case "2":
            case "2.0":
                tvTwoSpeed.setSelected(true);
                break;
            default:
                // For example, a currentSpeed of "1.3" shows "自定义倍速1.3x" in the highlight colour;
                // the custom entry is recoloured rather than marked selected.
                tvSpeedCustom.setText("自定义倍速"+currentSpeed+"x");
                tvSpeedCustom.setTextColor(Color.parseColor("#ffff5532"));
                break;
        }
    }
    
    // 构造函数，用于设置当前倍速
    public AudioSpeedBottomSelectorDialog5(String currentSpeed ) {
        this.currentSpeed = currentSpeed;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    @SuppressLint({"CutPasteId", "MissingInflatedId"})
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bottom_sheet_selector_audio_speed5, null);
        view.setBackgroundResource(R.drawable.bg_dialog_bottom_sheet_selector_audio);
        dialog.setContentView(view);

        ivClose = view.findViewById(R.id.iv_close_select);

        tvHalfSpeed = view.findViewById(R.id.tv_speed_half);
        tvPointSevenFiveSpeed = view.findViewById(R.id.tv_speed_point_seven_five);
        tvOneSpeed = view.findViewById(R.id.tv_speed_one);
        tvOneTwoFiveSpeed = view.findViewById(R.id.tv_speed_one_two_five);
        tvOneFiveSpeed = view.findViewById(R.id.tv_speed_one_five);
        tvOneSevenFiveSpeed = view.findViewById(R.id.tv_speed_one_seven_five);
        tvTwoSpeed = view.findViewById(R.id.tv_speed_two);
        tvSpeedCustom = view.findViewById(R.id.tv_speed_custom);
        // Must follow the findViewById calls: initUi returns early while any preset view is null,
        // and initClickListener dereferences every view.
        initUi(); // 初始化UI
        initClickListener();
        // 设置窗口布局和底部弹窗行为
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Runs once the sheet is on screen and the design_bottom_sheet container exists; it opens
        // the sheet fully, and setSkipCollapsed makes a downward drag hide the sheet instead of
        // stopping at half height.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        });

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, preset clicks only dismiss; a custom dialog that is already open keeps its
        // own captured reference.
        listener = null; // 清除引用，防止内存泄漏
    }


    // 接口回调
    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;

    }
    
    /**
     * 设置当前倍速（在Dialog显示前调用）
     */
    public void setCurrentSpeed(String currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

}
