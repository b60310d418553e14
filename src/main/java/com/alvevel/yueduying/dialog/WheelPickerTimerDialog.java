/*
 * Presents a bottom sheet with hour and minute wheels for choosing a custom timer length, and
 * reports the choice in hours, minutes and milliseconds. newInstance stores the starting hour and
 * minute as arguments, onCreate reads them back, and onCreateDialog builds the sheet, fills the
 * wheels at those positions and wires the buttons. Confirm turns the wheel positions into a
 * duration and rejects zero with a toast. Otherwise it passes the result to the listener if one is
 * set and closes the sheet, while Cancel only closes it.
 */
package com.alvevel.yueduying.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.weldalor.tongchuangxuetang.R;
import com.obvalia.utils.toast.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerTimerDialog extends BottomSheetDialogFragment {
    private TextView btnCancel, btnConfirm;
    private WheelPicker pickerHour, pickerMinute;

    /**
     * Wheel positions to select at start; the defaults 0 and 10 apply without arguments, and
     * onCreate uses the same defaults when a key is absent.
     */
    private int initialHour = 0;
    private int initialMinute = 10;

    /**
     * Index equals the value shown, so a wheel position can be read directly as hours or minutes.
     */
    private List<String> hourData = new ArrayList<>();
    private List<String> minuteData = new ArrayList<>();

    private CustomTimerConfirmListener listener;

    public interface CustomTimerConfirmListener {
        void onCustomTimerConfirm(int hour, int minute, long durationMillis);
    }

    private void initClickListener() {
        btnCancel.setOnClickListener(v -> dismiss());

        btnConfirm.setOnClickListener(v -> {
            // Positions are taken as the values because both data lists start at 0 and count up by
            // one.
            int selectedHour = pickerHour.getCurrentItemPosition();
            int selectedMinute = pickerMinute.getCurrentItemPosition();

            // E.g. 1 hour 30 minutes gives 90 minutes and 90 × 60 × 1000 = 5,400,000 ms; 0 hours 0
            // minutes gives 0, which is rejected with a toast while the sheet stays open.
            long totalMinutes = selectedHour * 60L + selectedMinute;
            if (totalMinutes < 1) {
                ToastManager.showLENGTH_SHORT("时间不能少于1分钟");
                return;
            }
            if (totalMinutes > 23 * 60 + 59) {
                ToastManager.showLENGTH_SHORT("时间不能超过23小时59分钟");
                return;
            }
            long durationMillis = totalMinutes * 60 * 1000;
            // Without a listener the choice is dropped, but the sheet still closes.
            if (listener != null) {
                listener.onCustomTimerConfirm(selectedHour, selectedMinute, durationMillis);
            }
            dismiss();
        });
    }

    @SuppressLint("DefaultLocale")
    private void initPickers() {
        // 初始化小时数据（0-23）
        for (int i = 0; i <= 23; i++) {
            // %2d pads single digits with a space, e.g. " 5小时", so the labels line up on the
            // wheel.
            hourData.add(String.format("%2d小时", i));
        }

        // 初始化分钟数据（0-59）
        for (int i = 0; i <= 59; i++) {
            minuteData.add(String.format("%2d分钟", i));
        }

        pickerHour.setData(hourData);
        // Must follow setData, since positions refer to the list just set.
        pickerHour.setSelectedItemPosition(initialHour);
        pickerHour.setSelectedItemTextColor(R.color.bg_33);
        setupPickerStyle(pickerHour);

        pickerMinute.setData(minuteData);
        pickerMinute.setSelectedItemPosition(initialMinute);
        setupPickerStyle(pickerMinute);
    }

    /**
     * Passes the start values through fragment arguments, which onCreate reads, so they survive
     * the system recreating the fragment.
     */
    public static WheelPickerTimerDialog newInstance(int initialHour, int initialMinute) {
        WheelPickerTimerDialog fragment = new WheelPickerTimerDialog();
        Bundle args = new Bundle();
        args.putInt("hour", initialHour);
        args.putInt("minute", initialMinute);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPickerStyle(WheelPicker picker) {
        picker.setSelectedItemTextColor(Color.parseColor("#333333"));
        // Cyclic wheels wrap from 23 to 0 and from 59 to 0; five rows are visible at once.
        picker.setCyclic(true);
        picker.setVisibleItemCount(5);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialHour = getArguments().getInt("hour", 0);
            initialMinute = getArguments().getInt("minute", 10);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(),
                R.style.CustomBottomSheetDialog);
        View view = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_custom_timer_picker, null);

        view.setBackgroundResource(R.drawable.bg_dialog_bottom_sheet_selector_audio);
        dialog.setContentView(view);

        // The views are looked up here, so initPickers and initClickListener must run after these
        // findViewById calls.
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        pickerHour = view.findViewById(R.id.picker_hour);
        pickerMinute = view.findViewById(R.id.picker_minute);

        initPickers();
        initClickListener();

        Window window = dialog.getWindow();
        if (window != null) {
            // Full screen width, with the window anchored to the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // The sheet's container is looked up once the dialog is shown. Expanding it and skipping
        // the collapsed state makes the sheet open at full height and close in one step when
        // dragged down.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

                // 找到 BottomSheetBehavior 的容器
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // 获取 BottomSheetBehavior
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

                    // 展开高度
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    // 隐藏时跳过折叠状态
                    behavior.setSkipCollapsed(true);
                }
            }
        });

        return dialog;
    }


    /**
     * Held in a plain field, so a fragment recreated by the system starts without a listener.
     */
    public void setOnCustomTimerConfirmListener(CustomTimerConfirmListener listener) {
        this.listener = listener;
    }
}
