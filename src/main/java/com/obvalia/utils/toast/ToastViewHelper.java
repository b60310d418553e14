/*
 * Inflates the toast layouts and puts the text into their TextView with id android.R.id.message.
 * ToastImpl calls createToastView from setText and setToastViewPadding from setPadding. Both
 * layouts must contain that message view, or setText fails on a null result.
 */
package com.obvalia.utils.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalor.tongchuangxuetang.R;

class ToastViewHelper {
    /**
     * @param context context
     * @param text text
     * @return the view
     */
    public static View createToastView(Context context, String text) {
        View vToast = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        TextView tvMessage = (TextView) vToast.findViewById(android.R.id.message);
        tvMessage.setText(text);
        return vToast;
    }

    /**
     * @param view view
     * @param paddingV padding v
     * @param paddingH padding h
     */
    public static void setToastViewPadding(View view, int paddingV, int paddingH) {
        // A null view, or one without a message view, is left unchanged.
        if (view == null) {
            return;
        }
        TextView tvMessage = (TextView) view.findViewById(android.R.id.message);
        if (tvMessage == null) {
            return;
        }
        // Root padding and message margins are zeroed so that only the given padding spaces the
        // text. For example, (8, 16) gives 8 top and bottom and 16 left and right.
        view.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams lp = tvMessage.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = 0;
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = 0;
        }

        tvMessage.setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    /**
     * @param context context
     * @param text text
     * @param margin margin
     * @return the view
     */
    public static View createToastView(Context context, String text, int margin) {
        // This layout is used for top-anchored toasts; the caller turns the margin into the
        // window's vertical offset.
        View vToast = LayoutInflater.from(context).inflate(R.layout.view_toast_margin_top, null);
        TextView tvMessage = (TextView) vToast.findViewById(android.R.id.message);
        tvMessage.setText(text);
        return vToast;
    }
}
