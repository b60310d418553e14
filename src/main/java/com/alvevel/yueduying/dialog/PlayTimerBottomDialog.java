/*
 * Shows a bottom sheet of sleep-timer choices and reports the chosen PlayTimerManager.TimerType
 * together with a delay in milliseconds. newInstance stores the current type's enum name in the
 * arguments. onCreate turns that name back into the enum, or uses OFF when there are no arguments,
 * before onCreateDialog binds the views and initUi highlights the matching entry. Each fixed
 * option reports its type and delay and then dismisses. The custom entry only signals
 * onCustomTimerClicked and dismisses, leaving the custom picker to the listener.
 */
package com.alvevel.yueduying.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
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

import com.alvevel.yueduying.manager.PlayTimerManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.weldalor.tongchuangxuetang.R;

public class PlayTimerBottomDialog extends BottomSheetDialogFragment {

    // 定义选中回调接口
    public interface TimerOptionListener {
        /**
         * delayMillis is 0 for OFF, -1 for PLAY_CURRENT, and the minute count times 60 000 for the
         * fixed timers; for example, 10 minutes gives 600 000.
         */
        void onTimerOptionSelected(PlayTimerManager.TimerType timerType, long delayMillis);
        void onCustomTimerClicked();
    }

    private ImageView ivClose;
    private TextView tvTimerOff, tvTimerPlayCurrent, tvTimer10, tvTimer15, tvTimer30, tvTimer60, tvTimerCustom;
    private TimerOptionListener listener;
    /**
     * Set in onCreate, which runs before onCreateDialog, so the switch in initUi never sees null.
     */
    private PlayTimerManager.TimerType currentTimerType;

    /**
     * Used on recreation: the framework restores the arguments set by newInstance but not the
     * listener, so clicks then only dismiss.
     */
    public PlayTimerBottomDialog() {
        // 空构造函数，用于DialogFragment重建
    }

    /**
     * 创建实例的工厂方法
     */
    public static PlayTimerBottomDialog newInstance(PlayTimerManager.TimerType currentTimerType) {
        PlayTimerBottomDialog dialog = new PlayTimerBottomDialog();
        Bundle args = new Bundle();
        // currentTimerType must be non-null because name() is called on it; this name string is
        // what carries the type through recreation.
        args.putString("currentType", currentTimerType.name());
        dialog.setArguments(args);
        return dialog;
    }

    private void initClickListener() {
        ivClose.setOnClickListener(v -> dismiss());

        tvTimerOff.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimerOptionSelected(PlayTimerManager.TimerType.OFF, 0);
            }
            dismiss();
        });

        tvTimerPlayCurrent.setOnClickListener(v -> {
            if (listener != null) {
                // PLAY_CURRENT carries -1 rather than a time span, so receivers must key on the
                // type, not the delay.
                listener.onTimerOptionSelected(PlayTimerManager.TimerType.PLAY_CURRENT, -1);
            }
            dismiss();
        });

        tvTimer10.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimerOptionSelected(PlayTimerManager.TimerType.TEN_MINUTES, 10 * 60 * 1000L);
            }
            dismiss();
        });

        tvTimer15.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimerOptionSelected(PlayTimerManager.TimerType.FIFTEEN_MINUTES, 15 * 60 * 1000L);
            }
            dismiss();
        });

        tvTimer30.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimerOptionSelected(PlayTimerManager.TimerType.THIRTY_MINUTES, 30 * 60 * 1000L);
            }
            dismiss();
        });

        tvTimer60.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimerOptionSelected(PlayTimerManager.TimerType.SIXTY_MINUTES, 60 * 60 * 1000L);
            }
            dismiss();
        });

        // 自定义按钮点击事件
        tvTimerCustom.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCustomTimerClicked();
            }
            dismiss();
        });
    }

    /**
     * Has no null checks, so it may run only after onCreateDialog has bound all seven entries.
     */
    private void resetAllSelection() {
        tvTimerOff.setSelected(false);
        tvTimerPlayCurrent.setSelected(false);
        tvTimer10.setSelected(false);
        tvTimer15.setSelected(false);
        tvTimer30.setSelected(false);
        tvTimer60.setSelected(false);
        tvTimerCustom.setSelected(false);
    }

    private void initUi() {
        // 重置所有选中状态
        resetAllSelection();
        // 根据当前类型设置选中状态
        switch (currentTimerType) {
            case OFF:
                tvTimerOff.setSelected(true);
                break;
            case PLAY_CURRENT:
                tvTimerPlayCurrent.setSelected(true);
                break;
            case TEN_MINUTES:
                tvTimer10.setSelected(true);
                break;
            case FIFTEEN_MINUTES:
                tvTimer15.setSelected(true);
                break;
            case THIRTY_MINUTES:
                tvTimer30.setSelected(true);
                break;
            case SIXTY_MINUTES:
                tvTimer60.setSelected(true);
                break;
            // Reached by any TimerType other than the six listed above; the custom entry is both
            // selected and recoloured.
            default:
                tvTimerCustom.setSelected(true);
                tvTimerCustom.setTextColor(Color.parseColor("#ffff5532"));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从参数中恢复数据
        if (getArguments() != null) {
            String timerTypeName = getArguments().getString("currentType");
            // Enum.valueOf throws when the stored name is missing or is not a TimerType constant,
            // so the arguments must come from newInstance.
            currentTimerType = PlayTimerManager.TimerType.valueOf(timerTypeName);
        } else {
            // 如果没有参数，设置默认值
            currentTimerType = PlayTimerManager.TimerType.OFF;
        }
    }

    @Override
    @SuppressLint("CutPasteId")
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bottom_sheet_play_timer, null);
        view.setBackgroundResource(R.drawable.bg_dialog_bottom_sheet_selector_audio);
        dialog.setContentView(view);

        ivClose = view.findViewById(R.id.iv_close);
        tvTimerOff   = view.findViewById(R.id.tv_timer_off);
        tvTimerPlayCurrent   = view.findViewById(R.id.tv_timer_play_current);
        tvTimer10 = view.findViewById(R.id.tv_timer_10);
        tvTimer15   = view.findViewById(R.id.tv_timer_15);
        tvTimer30   = view.findViewById(R.id.tv_timer_30);
        tvTimer60   = view.findViewById(R.id.tv_timer_60);
        tvTimerCustom = view.findViewById(R.id.tv_timer_custom);

        // The views must be bound first, because initUi dereferences every entry; the click
        // listeners are attached after that.
        initUi(); // 初始化UI
        initClickListener();

        // 设置窗口布局和底部弹窗行为
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Opens the sheet fully once it is shown, and makes a downward drag hide it instead of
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

    /**
     * 设置选项选中监听器
     */
    public void setOnTimerOptionSelectedListener(TimerOptionListener listener) {
        // The listener is not kept in the arguments, so it must be set on each new instance,
        // including after recreation.
        this.listener = listener;
    }
}
