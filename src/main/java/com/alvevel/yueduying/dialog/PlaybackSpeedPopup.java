/*
 * Shows a small popup of seven playback-speed options next to an anchor button and reports the
 * tapped speed as a string. The caller sets a listener and the current speed, calls initUi to
 * highlight that speed, then calls showAtButtonTop, which waits for the anchor's layout, measures
 * the popup and places it above the anchor or, if there is no room, below it. Each option's click
 * handler sends its fixed string to the listener and dismisses the popup. The strings in
 * initClickListener and the cases in initUi therefore form one shared set of values.
 */
package com.alvevel.yueduying.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldalor.tongchuangxuetang.R;
import com.obvalia.utils.DeviceUtils;

public class PlaybackSpeedPopup extends PopupWindow {
    /**
     * Text colors applied by setItemSelected: white marks the current speed, grey marks the rest.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FFFFFF");
    private static final int COLOR_UNSELECTED = Color.parseColor("#999999");

    private View popupView;
    private TextView tvHalfSpeed;
    private TextView tvHalfSevenFiveSpeed;
    private TextView tvOneSpeed;
    private TextView tvOneTwoFiveSpeed;
    private TextView tvOnePointFiveSpeed;
    private TextView tvOneSevenFiveSpeed;
    private TextView tvTwoSPeed;

    /**
     * Every option's click handler calls this without a null check, so it has to be set before the
     * popup is shown.
     */
    private SpeedOptionListener listener;
    /**
     * Read only by initUi; it must match one of the exact strings the options send, such as "1.0"
     * rather than "1", or no option is highlighted.
     */
    private String currentSpeed;

    public PlaybackSpeedPopup(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent; the popup's own size is set to WRAP_CONTENT below, and
        // showAtButtonTop measures this same view to place it.
        popupView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet_selector_audio_speed6, null);
        setContentView(popupView);

        tvHalfSpeed = popupView.findViewById(R.id.tv_speed_half);
        tvHalfSevenFiveSpeed = popupView.findViewById(R.id.tv_speed_seven_five);
        tvOneSpeed = popupView.findViewById(R.id.tv_speed_one);
        tvOneTwoFiveSpeed = popupView.findViewById(R.id.tv_speed_one_two_five);
        tvOnePointFiveSpeed = popupView.findViewById(R.id.tv_speed_one_point_five);
        tvOneSevenFiveSpeed = popupView.findViewById(R.id.tv_speed_one_seven_five);
        tvTwoSPeed = popupView.findViewById(R.id.tv_speed_two);

        initClickListener();

        // Focusable and outside-touchable with a non-null transparent background, so a tap outside
        // the popup or the back key dismisses it.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Each option reports its fixed speed string and then closes the popup; these strings are the
     * ones initUi matches against, so the two must be kept in step.
     */
    private void initClickListener() {
        tvHalfSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("0.5");
                dismiss();

            }
        });
        tvHalfSevenFiveSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("0.75");
                dismiss();
            }
        });
        tvOneSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("1.0");
                dismiss();
            }
        });
        tvOneTwoFiveSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("1.25");
                dismiss();
            }
        });

        tvOnePointFiveSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("1.5");
                dismiss();
            }
        });

        tvOneSevenFiveSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("1.75");
                dismiss();
            }
        });

        tvTwoSPeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("2.0");
                dismiss();
            }
        });
    }


    /**
     * Clears every option to the unselected state and grey color, so that initUi only has to turn
     * one option on.
     */
    private void resetAllUnselected() {
        setItemSelected(tvHalfSpeed, false);
        setItemSelected(tvHalfSevenFiveSpeed, false);
        setItemSelected(tvOneSpeed, false);
        setItemSelected(tvOneTwoFiveSpeed, false);
        setItemSelected(tvOnePointFiveSpeed, false);
        setItemSelected(tvOneSevenFiveSpeed, false);
        setItemSelected(tvTwoSPeed, false);
    }

    /**
     * Sets the selected flag and the text color together so the two never disagree.
     */
    private void setItemSelected(TextView textView, boolean selected) {
        textView.setSelected(selected);
        textView.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
    }

    /**
     * Refreshes the highlight from currentSpeed, so call setCurrentSpeed first. A null or empty
     * speed returns before the reset and leaves the previous highlight. An unknown value such as
     * "1" ends with all options grey and none selected.
     */
    public void initUi() {
        if (TextUtils.isEmpty(currentSpeed)) return;

        resetAllUnselected();
        // In each case the final setItemSelected call is what applies the white color; e.g. "1.25"
        // ends with only tvOneTwoFiveSpeed selected and white.
        switch (currentSpeed) {
            case "0.5":
                tvHalfSpeed.setSelected(true);
                tvHalfSevenFiveSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeed.setSelected(false);
                tvOnePointFiveSpeed.setSelected(false);
                tvOneSevenFiveSpeed.setSelected(false);
                tvTwoSPeed.setSelected(false);

                setItemSelected(tvHalfSpeed, true);
                break;
            case "0.75":
                tvHalfSpeed.setSelected(false);
                tvHalfSevenFiveSpeed.setSelected(true);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeed.setSelected(false);
                tvOnePointFiveSpeed.setSelected(false);
                tvOneSevenFiveSpeed.setSelected(false);
                tvTwoSPeed.setSelected(false);

                setItemSelected(tvHalfSevenFiveSpeed, true);
                break;

            case "1.0":
                tvHalfSpeed.setSelected(false);
                tvHalfSevenFiveSpeed.setSelected(false);
                tvOneSpeed.setSelected(true);
                tvOneTwoFiveSpeed.setSelected(false);
                tvOnePointFiveSpeed.setSelected(false);
                tvOneSevenFiveSpeed.setSelected(false);
                tvTwoSPeed.setSelected(false);

                setItemSelected(tvOneSpeed, true);
                break;
            case "1.25":
                tvHalfSpeed.setSelected(false);
                tvHalfSevenFiveSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeed.setSelected(true);
                tvOnePointFiveSpeed.setSelected(false);
                tvOneSevenFiveSpeed.setSelected(false);
                tvTwoSPeed.setSelected(false);


                setItemSelected(tvOneTwoFiveSpeed, true);
                break;
            case "1.5":
                tvHalfSpeed.setSelected(false);
                tvHalfSevenFiveSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeed.setSelected(false);
                tvOnePointFiveSpeed.setSelected(true);
                tvOneSevenFiveSpeed.setSelected(false);
                tvTwoSPeed.setSelected(false);

                setItemSelected(tvOnePointFiveSpeed, true);
                break;

            case "1.75":
                tvHalfSpeed.setSelected(false);
                tvHalfSevenFiveSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeed.setSelected(false);
                tvOnePointFiveSpeed.setSelected(false);
                tvOneSevenFiveSpeed.setSelected(true);
                tvTwoSPeed.setSelected(false);

                setItemSelected(tvOneSevenFiveSpeed, true);
                break;
            case "2.0":
                tvHalfSpeed.setSelected(false);
                tvHalfSevenFiveSpeed.setSelected(false);
                tvOneSpeed.setSelected(false);
                tvOneTwoFiveSpeed.setSelected(false);
                tvOnePointFiveSpeed.setSelected(false);
                tvOneSevenFiveSpeed.setSelected(false);
                tvTwoSPeed.setSelected(true);

                setItemSelected(tvTwoSPeed, true);
                break;
        }
    }

    /**
     * The work runs inside post() so the anchor has been laid out and has a real screen location
     * and height. The view measured is this popup's, but the one shown is the speedPopup argument.
     */
    public void showAtButtonTop(Context context, View anchorView, PopupWindow speedPopup, int dpOffset) {
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // Converts dpOffset to pixels with the context's density; e.g. 8dp at density 3.0
                // gives 24px.
                int offsetInPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dpOffset,
                        context.getResources().getDisplayMetrics()
                );

                int[] buttonLocation = new int[2];
                anchorView.getLocationOnScreen(buttonLocation);

                // Measured with UNSPECIFIED because the popup is not shown yet, so its
                // wrap-content size is not otherwise known.
                popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupHeight = popupView.getMeasuredHeight();
                int popupWidth = popupView.getMeasuredWidth();

                int x;
                // Puts the popup's bottom edge on the anchor's top; the dp offset is not applied
                // on this side.
                int y = buttonLocation[1] - popupHeight;

                // 上方空间不足时显示在按钮下方
                if (y < 0) {
                    // E.g. anchor top at 100px and a popup 300px tall give y = -200, so with a
                    // 48px anchor and a 24px offset the popup goes to y = 100 + 48 + 24 = 172.
                    y = buttonLocation[1] + anchorView.getHeight() + offsetInPx;
                }

                // Uses the system display metrics, so this is the full screen width in pixels
                // rather than the context's.
                int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
                // x aligns the popup to the right. On a 1080px screen with a 240px popup, a pad
                // gets 1080 - 240 - 60 = 780, leaving a quarter-width gap. A phone gets 1080 - 240
                // + 40 = 880, which puts the right edge a sixth of the width past the screen
                // width.
                if (DeviceUtils.isPad(context)) {
                    x = screenWidth - popupWidth - (popupWidth / 4);
                } else {
                    x = screenWidth - popupWidth + (popupWidth / 6);
                }

                // NO_GRAVITY makes x and y absolute screen coordinates, matching the values from
                // getLocationOnScreen.
                speedPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
            }
        });
    }

    /**
     * Only stores the value; the highlight changes when initUi is called.
     */
    public void setCurrentSpeed(String speed) {
        this.currentSpeed = speed;
    }

    public void setOnOptionSelectedListener(SpeedOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one of "0.5", "0.75", "1.0", "1.25", "1.5", "1.75" or "2.0".
     */
    public interface SpeedOptionListener {
        void onOptionSelected(String speed);
    }
}
