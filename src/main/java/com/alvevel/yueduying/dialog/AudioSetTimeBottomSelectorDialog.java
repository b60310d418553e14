/*
 * Shows a bottom sheet of six timer options plus a close icon, marking the row that matches a mode
 * string as selected. newInstance stores the mode in the fragment arguments, onCreate copies it
 * into timeSettingMode, and onCreateDialog inflates the sheet, looks up the views, then runs
 * initTextSize, initUi and initClickListener, which all depend on those view fields. Tapping the
 * close icon dismisses the sheet; tapping an option row requires that setOnOptionSelectedListener
 * supplied a non-null listener.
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

import java.util.Objects;

public class AudioSetTimeBottomSelectorDialog extends BottomSheetDialogFragment {

    private DismissListener dismissListener;
    private OptionSelectedListener listener;
    private ImageView ivClose;
    private TextView tvTimeShow;
    private TextView tvCloseTime;
    private TextView tvCurrentTime;
    private TextView tvFifteen;
    private TextView tvThirtyTime;
    private TextView tvSixty;
    private TextView tvNinety;
    private String timeSettingMode;

    /**
     * The mode travels in the arguments Bundle rather than a field, so it is restored when the
     * system recreates the fragment; onCreate reads it back under the same key.
     */
    public static AudioSetTimeBottomSelectorDialog newInstance(String timeSettingMode) {
        AudioSetTimeBottomSelectorDialog fragment = new AudioSetTimeBottomSelectorDialog();
        Bundle args = new Bundle();
        args.putString("timeSettingMode", timeSettingMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent if the fragment was built with the bare constructor, leaving
        // timeSettingMode null, which initUi treats as no selection.
        if (getArguments() != null) {
            timeSettingMode = getArguments().getString("timeSettingMode");
        }
    }
    // 定义选项点击回调接口
    public interface OptionSelectedListener {

    }
    // 定义关闭回调接口
    public interface DismissListener {

    }

    /**
     * Stores the listener that every option row's click handler checks; it must be set before the
     * user taps an option.
     */
    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {

    }

    @SuppressLint("CutPasteId")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null parent, so its root layout params come from the window
        // settings applied further down rather than from a container.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bottom_sheet_selector_audio_set_time, null);
        view.setBackgroundResource(R.drawable.bg_dialog_bottom_sheet_selector_audio);//自定义背景规格
        dialog.setContentView(view);
        // 初始化视图
        ivClose=view.findViewById(R.id.iv_close_select);
        tvTimeShow=view.findViewById(R.id.tv_time);
        tvCloseTime=view.findViewById(R.id.tv_close_time);
        tvCurrentTime=view.findViewById(R.id.tv_current_time);
        tvFifteen=view.findViewById(R.id.tv_fifteen);
        tvThirtyTime=view.findViewById(R.id.tv_thirty);
        tvSixty=view.findViewById(R.id.tv_sixty);
        tvNinety=view.findViewById(R.id.tv_ninety);
        // These calls must follow the findViewById assignments above, because each dereferences
        // the view fields; run earlier they would hit null fields.
        initTextSize();
        initUi();
        initClickListener();
        // 设置对话框行为
        Window window = dialog.getWindow();
        // getWindow can be null before the dialog has a window; the size and gravity are then
        // simply not applied.
        if (window != null) {
            // Full width, height wrapping the content, anchored to the bottom edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }
    //初始化点击事件
    private void initClickListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // each option click requires the option listener stored by setOnOptionSelectedListener
        tvCloseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Objects.requireNonNull throws a NullPointerException from inside the click
                // handler when setOnOptionSelectedListener was never called or was given null.
                Objects.requireNonNull(listener);
            }
        });
        tvCurrentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Objects.requireNonNull(listener);
            }
        });
        tvFifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Objects.requireNonNull(listener);
            }
        });
        tvThirtyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Objects.requireNonNull(listener);
            }
        });
        tvSixty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Objects.requireNonNull(listener);
            }
        });
        tvNinety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Objects.requireNonNull(listener);
            }
        });
    }

    /**
     * Each label gets two size spans: indices 0 to 2 (the digits) at 15dp and 2 to 4 (the unit) at
     * 10dp, with dip true so sizes scale with screen density. Example: in "60分钟", "6" and "0"
     * render at 15dp, "分钟" at 10dp. The fixed 0/2/4 offsets rely on every label being exactly two
     * digits plus two characters.
     */
    private void initTextSize() {
        SpannableString ss1 = new SpannableString("15分钟");
        SpannableString ss2 = new SpannableString("30分钟");
        SpannableString ss3 = new SpannableString("60分钟");
        SpannableString ss4 = new SpannableString("90分钟");
        //字体
        ss1.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss4.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss4.setSpan(new AbsoluteSizeSpan(10, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字
        tvFifteen.setText(ss1);
        tvThirtyTime.setText(ss2);
        tvSixty.setText(ss3);
        tvNinety.setText(ss4);
    }
    @SuppressLint("SetTextI18n")
    private void initUi() {
        // A null or empty mode leaves every row in the selected state the layout gave it.
        if (TextUtils.isEmpty(timeSettingMode))return;

        // Each case selects exactly one of the six rows and clears the other five, so only one row
        // shows as selected; for example "30" selects only tvThirtyTime. Matching is by exact
        // string, so "030" or " 30" fall to default.
        switch (timeSettingMode) {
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
            // Any other value, such as "45", changes no row, the same outcome as an empty mode.
            default:
                // 未知的 timeSettingMode
                break;
        }
    }

}
