/*
 * Shows a bottom sheet for choosing a timer setting. It labels four minute options with a smaller
 * unit, marks one of six options as selected according to a mode string, and shows the remaining
 * countdown as mm:ss, or as 未开启 when the mode is "0". The caller supplies state through
 * setTimeSettingMode and setRemainingTime, and both must be set before the sheet is shown.
 * onCreateDialog reads the mode once to set the selection, and onStart reads both values to fill
 * the countdown text. The view fields are written only in onCreateDialog and are read afterward by
 * the init methods and updateCountdownDisplay.
 */
package com.alvevel.yueduying.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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

public class AudioSetTimeBottomSelectorDialog2 extends BottomSheetDialogFragment {

    private ImageView ivClose;
    private TextView tvTimeShow;
    private TextView tvCloseTime;
    private TextView tvCurrentTime;
    private TextView tvFifteen;
    private TextView tvThirtyTime;
    private TextView tvSixty;
    private TextView tvNinety;
    /**
     * Milliseconds left on the countdown, since updateCountdownDisplay divides it by 1000 before
     * splitting it into minutes and seconds. It is set only by setRemainingTime and read only in
     * onStart.
     */
    private long remainingTime;
    /**
     * Selection key: "0" and "1" pick the first two options, and "15", "30", "60" and "90" pick
     * the minute options. "0" also makes onStart show the not-started text. It defaults to "0", so
     * without a setter call the first option is selected and no countdown is shown.
     */
    private String timeSettingMode= "0";

    public interface TimeSelectedListener {

    }

    private TimeSelectedListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @SuppressLint("CutPasteId")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The fragment hands this dialog to the framework, so the content and window setup below
        // must be complete before it is returned.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialog);

        // Inflated with a null parent because the dialog owns the root view; setContentView
        // attaches it on the next line.
        View rootView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bottom_sheet_selector_audio_set_time, null);
        rootView.setBackgroundResource(R.drawable.bg_dialog_bottom_sheet_selector_audio);
        bottomSheetDialog.setContentView(rootView);

        // Every lookup must happen before the three init calls below, since each of them
        // dereferences these fields.
        ivClose = rootView.findViewById(R.id.iv_close_select);
        tvTimeShow = rootView.findViewById(R.id.tv_time);
        tvCloseTime = rootView.findViewById(R.id.tv_close_time);
        tvCurrentTime = rootView.findViewById(R.id.tv_current_time);
        tvFifteen = rootView.findViewById(R.id.tv_fifteen);
        tvThirtyTime = rootView.findViewById(R.id.tv_thirty);
        tvSixty = rootView.findViewById(R.id.tv_sixty);
        tvNinety = rootView.findViewById(R.id.tv_ninety);

        // initTextSize replaces the layout's text on the four minute options. initUi then sets the
        // selection from timeSettingMode as it stands at this moment, so a later
        // setTimeSettingMode call leaves an already built sheet unchanged.
        initTextSize();
        initUi();
        initClickListener();

        // 设置Dialog高度
        Window window = bottomSheetDialog.getWindow();
        // getWindow may return null, so the layout is applied only when a window exists: full
        // width, height fitted to the content, anchored at the bottom.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return bottomSheetDialog;
    }

    private void initClickListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss closes the sheet and removes the fragment.
                dismiss();
            }
        });
        // No listener is ever kept, so choosing an option fails with a NullPointerException
        tvCloseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });
        tvCurrentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });
        tvFifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });
        tvThirtyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });
        tvSixty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });
        tvNinety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                throw new NullPointerException();
            }
        });
    }

    /**
     * Each label is exactly four characters, two digits followed by the two-character unit, so
     * range 0 to 2 covers the number and range 2 to 4 covers the unit; a label of any other length
     * would need new indices.
     */
    private void initTextSize(){
        // 调小 "分钟" 的字体大小
        SpannableString spannableString15 = new SpannableString("15分钟");
        SpannableString spannableString30 = new SpannableString("30分钟");
        SpannableString spannableString60 = new SpannableString("60分钟");
        SpannableString spannableString90 = new SpannableString("90分钟");

        // The true flag makes the sizes dip, so "15分钟" draws 15 at 15dip and 分钟 at 10dip.
        spannableString15.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置时间字体大小
        spannableString15.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置"分钟"字体大小

        spannableString30.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置时间字体大小
        spannableString30.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置"分钟"字体大小

        spannableString60.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置时间字体大小
        spannableString60.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置"分钟"字体大小

        spannableString90.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置时间字体大小
        spannableString90.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置"分钟"字体大小

        // Setting the spannable replaces any text from the layout, so these four views always show
        // these labels.
        tvFifteen.setText(spannableString15);
        tvThirtyTime.setText(spannableString30);
        tvSixty.setText(spannableString60);
        tvNinety.setText(spannableString90);

    }

    /**
     * Must run only after onCreateDialog has found the views, or the field dereferences fail. Each
     * case resets the other five views, so a recognized mode leaves exactly one option selected.
     * An empty or null mode returns at once, and any other string falls through the switch,
     * leaving the selection states as they were.
     */
    @SuppressLint("SetTextI18n")
    public void initUi(){
        if(TextUtils.isEmpty(timeSettingMode)){
            return;
        }

        switch (timeSettingMode){
            case "0":
                tvCloseTime.setSelected(true);
                tvCurrentTime.setSelected(false);
                tvFifteen.setSelected(false);
                tvThirtyTime.setSelected(false);
                tvSixty.setSelected(false);
                tvNinety.setSelected(false);
                break;
            case "1":
                tvCloseTime.setSelected(false);
                tvCurrentTime.setSelected(true);
                tvFifteen.setSelected(false);
                tvThirtyTime.setSelected(false);
                tvSixty.setSelected(false);
                tvNinety.setSelected(false);
                break;
            case "15":
                tvCloseTime.setSelected(false);
                tvCurrentTime.setSelected(false);
                tvFifteen.setSelected(true);
                tvThirtyTime.setSelected(false);
                tvSixty.setSelected(false);
                tvNinety.setSelected(false);
                break;
            case "30":
                tvCloseTime.setSelected(false);
                tvCurrentTime.setSelected(false);
                tvFifteen.setSelected(false);
                tvThirtyTime.setSelected(true);
                tvSixty.setSelected(false);
                tvNinety.setSelected(false);
                break;
            case "60":
                tvCloseTime.setSelected(false);
                tvCurrentTime.setSelected(false);
                tvFifteen.setSelected(false);
                tvThirtyTime.setSelected(false);
                tvSixty.setSelected(true);
                tvNinety.setSelected(false);
                break;
            case "90":
                tvCloseTime.setSelected(false);
                tvCurrentTime.setSelected(false);
                tvFifteen.setSelected(false);
                tvThirtyTime.setSelected(false);
                tvSixty.setSelected(false);
                tvNinety.setSelected(true);
                break;
        }

    }

    /**
     * Runs each time the fragment starts, which is after onCreateDialog, so the countdown label
     * reflects remainingTime as it was when the sheet became visible. Any mode other than "0",
     * including "1", is treated as a running timer, and timeSettingMode must not be null here
     * because equals is called on it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 更新 倒计时 的显示
        boolean isTimerTaskRunning = !timeSettingMode.equals("0");

        // 在此处使用 remainingTime 更新 UI
        updateCountdownDisplay(remainingTime, isTimerTaskRunning);

    }

    // 添加一个更新倒计时显示的方法
    public void updateCountdownDisplay(long millisUntilFinished, boolean isTimerTaskRunning) {
        // Converts to whole seconds first, then splits them: 125500 ms gives 125 s, which is 2
        // minutes and 5 seconds and is shown as "02:05". %02d only pads to at least two digits, so
        // 6000000 ms shows "100:00".
        int minutes = (int) (millisUntilFinished / 1000) / 60;
        int seconds = (int) (millisUntilFinished / 1000) % 60;

        if(isTimerTaskRunning){
            tvTimeShow.setText(String.format("%02d:%02d", minutes, seconds));
        }else {
            // When the timer is not running, the computed minutes and seconds are ignored.
            tvTimeShow.setText("未开启");
        }

    }

    //设置剩余时间
    public void setRemainingTime(long remainingTime) {
        // Only stored; the label changes on the next onStart or on a direct updateCountdownDisplay
        // call.
        this.remainingTime = remainingTime;
    }

    //设置定时方式
    public void setTimeSettingMode(String timeSettingMode) {
        // Only stored; the selection follows it the next time onCreateDialog runs, and the
        // countdown label the next time onStart runs.
        this.timeSettingMode = timeSettingMode;
    }

    // The listener is not kept
    public void setTimeSelectedListener(TimeSelectedListener listener) {
    }

}
