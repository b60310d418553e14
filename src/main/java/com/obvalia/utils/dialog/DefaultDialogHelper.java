/*
 * Carries a dialog's settings from a Builder to the dialog, which reads them through the getters
 * and fills its root view through setChildView. The caller fills the Builder's public fields and
 * calls apply, which makes that Builder the helper's settings. Call apply before setChildView,
 * because setChildView binds the settings it finds at the time of the call. Each click handler
 * that setChildView installs closes the dialog after it runs.
 */
package com.obvalia.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.weldalor.tongchuangxuetang.R;

/**
 * Holds what a BYDialog.Builder set and binds it to the dialog's views: the default layout's top
 * image, title, content, two buttons and close image.
 */
public class DefaultDialogHelper {
    private final AppDialog mDialog;
    /**
     * Starts as a fresh Builder, so the getters give defaults before apply is called: cancelable
     * both ways, centred, and zero for every number.
     */
    private Builder mParams = new Builder();

    public DefaultDialogHelper(AppDialog dialog) {
        mDialog = dialog;
    }

    public static class Builder {
        public FragmentManager fragmentManager;
        public Context context;
        public int layoutRes;
        public View dialogView;
        public int dialogWidth;
        public int dialogHeight;
        public int dialogPadLandscapeWidth;
        public Drawable topBgDrawable;
        public String titleStr;
        public String contentStr;
        public int contentTextSize;
        public int contentTextColor;
        public String positiveStr;
        public int positiveStrColor;
        public int positiveStrSize;
        public int positiveBackground;
        public String positiveBackgroundColorStr;
        public OnButtonClickListener positiveBtnListener;
        public String negativeStr;
        public int negativeStrColor;
        public int negativeStrSize;
        public int negativeBackground;
        public String negativeBackgroundColorStr;
        public OnButtonClickListener negativeBtnListener;
        public boolean showBtnLeft;
        public boolean showBtnRight;
        public boolean needBlurBackGround;
        public int animRes;
        public boolean cancelable = true;
        public boolean isCancelableOutside = true;
        public int gravity = Gravity.CENTER;
        public float dimAmount;
        public String dialogID;
        public CommonDialog.OnDialogShowListener onShowListener;
        public CommonDialog.OnCloseImgClickListener onCloseImgClickListener;
        public CommonDialog.OnTopImgClickListener onTopImgClickListener;

        /**
         * Stores this Builder itself rather than merging it into the old one. Fields changed on it
         * later are seen by the getters, but not by views that were bound earlier.
         */
        public void apply(DefaultDialogHelper helper) {
            helper.mParams = this;
        }
    }

    /** Fills the default layout's views; a custom layout has none of them and is left alone. */
    public void setChildView(View view) {
        // Captured once, so the click handlers keep using this Builder even if apply runs again
        // later.
        final Builder p = mParams;
        ImageView top = view.findViewById(R.id.by_dialog_top);
        // Without a drawable the layout's own top image stays as it is and gets no click handler.
        if (top != null && p.topBgDrawable != null) {
            top.setImageDrawable(p.topBgDrawable);
            top.setOnClickListener(v -> {
                if (p.onTopImgClickListener != null) {
                    p.onTopImgClickListener.onTopImgClick(mDialog);
                }
            });
        }
        View close = view.findViewById(R.id.by_dialog_close);
        if (close != null) {
            // The close image always closes the dialog, even when no listener is set.
            close.setOnClickListener(v -> {
                if (p.onCloseImgClickListener != null) {
                    p.onCloseImgClickListener.onCloseImgClick(mDialog);
                }
                mDialog.dismiss();
            });
        }
        // A size and colour of 0 keep the title's styling from the layout.
        setText(view.findViewById(R.id.by_dialog_title), p.titleStr, 0, 0);
        setText(view.findViewById(R.id.by_dialog_content), p.contentStr, p.contentTextSize, p.contentTextColor);
        setButton(view.findViewById(R.id.by_dialog_negative), p.showBtnLeft, p.negativeStr, p.negativeStrSize,
                p.negativeStrColor, p.negativeBackground, p.negativeBackgroundColorStr, p.negativeBtnListener);
        setButton(view.findViewById(R.id.by_dialog_positive), p.showBtnRight, p.positiveStr, p.positiveStrSize,
                p.positiveStrColor, p.positiveBackground, p.positiveBackgroundColorStr, p.positiveBtnListener);
    }

    private static void setText(TextView view, String text, int sizeDp, int color) {
        if (view == null) {
            return;
        }
        // A null or empty text removes the view from the layout (GONE), not just hides it.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        // A size of 0 or less keeps the layout's size. A colour of 0 keeps the layout's colour, so
        // fully transparent black can't be set through this path.
        if (sizeDp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    private void setButton(TextView button, boolean show, String text, int sizeDp, int color, int background,
                           String backgroundColor, final OnButtonClickListener listener) {
        if (button == null) {
            return;
        }
        // A hidden button gets null text and so goes GONE, even when its text is set. For example,
        // showBtnLeft false hides the negative button.
        setText(button, show ? text : null, sizeDp, color);
        // A background resource takes precedence over a colour string. Color.parseColor throws
        // IllegalArgumentException for a string it can't parse.
        if (background != 0) {
            button.setBackgroundResource(background);
        } else if (!TextUtils.isEmpty(backgroundColor)) {
            button.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        // The listener runs while the dialog is still showing, and the dismiss follows.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(mDialog, v);
            }
            mDialog.dismiss();
        });
    }

    /**
     * Each getter reads the Builder held at the time of the call, so it reflects the latest apply.
     */
    public int getAnimRes() {
        return mParams.animRes;
    }

    public int getDialogHeight() {
        return mParams.dialogHeight;
    }

    public String getDialogID() {
        return mParams.dialogID;
    }

    public int getDialogPadLandscapeWidth() {
        return mParams.dialogPadLandscapeWidth;
    }

    public View getDialogView() {
        return mParams.dialogView;
    }

    public int getDialogWidth() {
        return mParams.dialogWidth;
    }

    public float getDimAmount() {
        return mParams.dimAmount;
    }

    public int getGravity() {
        return mParams.gravity;
    }

    public boolean isCancelable() {
        return mParams.cancelable;
    }

    public boolean isCancelableOutside() {
        return mParams.isCancelableOutside;
    }

    public boolean needBlurBackGround() {
        return mParams.needBlurBackGround;
    }

    public int getLayoutRes() {
        return mParams.layoutRes;
    }
}
