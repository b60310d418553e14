/*
 * Lets the user pick any playback speed on a SpeedScrollView ruler and reports it as a float.
 * currentSpeed is seeded by the constructor or setCurrentSpeed, replaced from saved state in
 * onCreate when the fragment is recreated, and pushed into the ruler and the label by initUi. Each
 * change from the ruler updates the label, stores the raw value and reports it. Tapping the ruler
 * reports the stored value again and then dismisses.
 */
package com.alvevel.yueduying.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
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

import com.alvevel.yueduying.widget.SpeedScrollView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.weldalor.tongchuangxuetang.R;

public class CustomSpeedBottomDialog extends BottomSheetDialogFragment {
    
    // 定义回调接口
    public interface SpeedSelectedListener {
        /**
         * Called on every ruler change as well as on a tap, so a receiver can get several calls
         * during one drag.
         */
        void onSpeedSelected(float speed);
    }

    private ImageView ivClose;
    private SpeedScrollView speedScrollView; // 刻度尺视图
    
    // 回调接口
    private SpeedSelectedListener listener;

    /**
     * Holds the raw value last reported by the ruler; only the label is rounded, so 1.33 is stored
     * and reported while "1.35x" is shown.
     */
    private float currentSpeed = 1.0f; // 当前选择的倍速

    private TextView tvCurrentSpeed; // 当前倍速显示

    public CustomSpeedBottomDialog() {
    }
    private void initClickListener() {
        ivClose.setOnClickListener(v -> dismiss());
        speedScrollView.setOnSpeedChangeListener(new SpeedScrollView.OnSpeedChangeListener() {

            @Override
            public void onSpeedChanged(float speed) {
                updateCurrentSpeedDisplay(speed);
                // Stored so that a later tap on the ruler reports this same value.
                currentSpeed = speed;
                if (listener != null) {
                    listener.onSpeedSelected(currentSpeed);
                }
            }
        });

        // 点击刻度尺时回传当前倍速并关闭弹窗
        speedScrollView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSpeedSelected(currentSpeed);
            }
            dismiss();
        });
    }
    
    /**
     * 格式化倍速显示
     * 舍入到0.05，保留两位小数，整数只显示一位小数
     * 例如：1.25 显示为 "1.25x"，1.0 显示为 "1.0x"
     */
    private String formatSpeed(float speed) {
        // 舍入到最接近的 0.05
        float roundedSpeed = Math.round(speed * 20) / 20.0f;

        // 判断是否为整数
        if (roundedSpeed == (int)roundedSpeed) {
            // 整数：只显示一位小数
            return String.format("%.1fx", roundedSpeed);
        } else {
            // 小数：显示两位小数
            String formatted = String.format("%.2f", roundedSpeed);
            // 移除末尾的0
            if (formatted.endsWith("0") && !formatted.endsWith(".0")) {
                // Drops the second decimal only when it is zero. For example, 1.3 gives
                // round(26)/20 = 1.3, formats as "1.30" and becomes "1.3"; 1.33 gives round(26.6)
                // = 27 and 27/20 = 1.35, which stays "1.35"; 2.02 rounds to 2.0 and takes the
                // "2.0x" branch.
                formatted = formatted.substring(0, formatted.length() - 1);
            }
            return formatted + "x";
        }
    }
    
    /**
     * 更新当前倍速显示
     */
    private void updateCurrentSpeedDisplay(float speed) {
        String formattedSpeed = formatSpeed(speed);
        tvCurrentSpeed.setText(formattedSpeed);
    }

    private void initUi() {
        // 初始化刻度尺到当前倍速
        speedScrollView.setCurrentSpeed(currentSpeed);
        // 初始化当前倍速显示
        updateCurrentSpeedDisplay(currentSpeed);
    }
    
    // 指定初始倍速的构造函数
    public CustomSpeedBottomDialog(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the constructor value when the key is absent; the listener is not part
            // of the saved state and stays null after recreation.
            currentSpeed = savedInstanceState.getFloat(KEY_CURRENT_SPEED, currentSpeed);
        }
    }

    private static final String KEY_CURRENT_SPEED = "current_speed";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(KEY_CURRENT_SPEED, currentSpeed);
    }
    
    @Override
    @SuppressLint({"CutPasteId", "MissingInflatedId"})
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_custom_speed_selector, null);
        view.setBackgroundResource(R.drawable.bg_dialog_bottom_sheet_selector_audio);
        dialog.setContentView(view);

        ivClose = view.findViewById(R.id.iv_close_custom_speed);
        tvCurrentSpeed = view.findViewById(R.id.tv_current_custom_speed);
        speedScrollView = view.findViewById(R.id.speed_scroll_view);

        // Runs before initClickListener, so any change notification the ruler sends while it is
        // being positioned reaches no listener and is not reported as a selection.
        initUi(); // 初始化UI
        initClickListener();
        
        // 设置窗口布局和底部弹窗行为
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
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
    
    // 接口回调
    public void setOnSpeedSelectedListener(SpeedSelectedListener listener) {
        this.listener = listener;
    }
    
    // 设置当前选择的倍速
    public void setCurrentSpeed(float speed) {
        // Takes effect only if called before onCreateDialog, because the ruler and the label read
        // currentSpeed only in initUi.
        this.currentSpeed = speed;
    }
}
