/*
 * Shows a share panel over an activity's root view; each target in it reports a numeric id to a
 * ShareItemListener. show inflates the panel, adds it to the root, sets the title, wires the
 * target clicks and then sets the listener. Any target click, cancel, or touch that reaches the
 * panel itself removes the panel from its parent. Third-party entries are hidden in
 * onFinishInflate when platform config forbids them, and QQ is also hidden when no QQ client is
 * available. onBackPressed lets an activity close an open panel through its R.id.dlg_share id.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.ui.ViewUtils;
import cn.cydevex.util.ActivityUtils;

import com.alvevel.business.util.platfrom.PlatformConfigManager;
import com.weldalor.tongchuangxuetang.R;

public class ShareDlg extends FrameLayout {

    /**
     * Null until show calls setListener; a click before that still closes the panel but reports
     * nothing.
     */
    private ShareItemListener mListener;

    public interface ShareItemListener {
        /**
         * Every call made from this class passes close as true.
         */
        void onEditItemSelected(int id, boolean close);
    }

    private TextView textTitle;
    private TextView textCircle;
    private TextView textFriend;
    private TextView textWeibo;
    private TextView textQQ;
    private TextView textCancle;
    private TextView textRendavel;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textTitle = (TextView) findViewById(R.id.text_title);
        textCircle = (TextView) findViewById(R.id.text_circle);
        textFriend = (TextView) findViewById(R.id.text_friends);
        textWeibo = (TextView) findViewById(R.id.text_weibo);
        textQQ = (TextView) findViewById(R.id.text_qq);
        textRendavel = (TextView) findViewById(R.id.text_rendavel);
        textCancle = (TextView) findViewById(R.id.text_cancel);

        // When third-party sharing is forbidden, only the rendavel entry and cancel can remain.
        if (PlatformConfigManager.getInstance().forbidThirdShare()) {
            // Only visibility changes here; setShareItem still attaches click handlers to these
            // hidden entries.
            textCircle.setVisibility(GONE);
            textFriend.setVisibility(GONE);
            textWeibo.setVisibility(GONE);
            textQQ.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child consumes closes the panel, and returning true keeps that touch
        // from reaching the views below.
        dismiss();
        return true;
    }

    public ShareDlg(Context context) {
        super(context);
    }

    public ShareDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareDlg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void dismiss() {
        // A panel that is already detached has no parent, so a second call does nothing.
        ViewGroup parent = (ViewGroup) getParent();
        if (null != parent) {
            parent.removeView(this);
        }
    }

    /**
     * Returns true only when a panel was found and removed, so the caller can skip its default
     * back handling. Returns false when there is no root view or no attached panel.
     */
    public static boolean onBackPressed(Activity activity) {
        View parent = ViewUtils.getRootView(activity);
        if (parent == null) {
            return false;
        }
        // Finds the panel by R.id.dlg_share; a view with that id that is not a ShareDlg is left
        // alone.
        View view = parent.findViewById(R.id.dlg_share);
        if (view instanceof ShareDlg) {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                parentView.removeView(view);
                return true;
            }

        }
        return false;
    }

    /**
     * Each entry reports a fixed id with close=true before the panel closes: rendavel 7, circle 2,
     * friends 1, weibo 3, QQ 5. mListener is read at click time, so it may be set after this call.
     */
    public void setShareItem(boolean showRendavel) {
        // Cancel only closes the panel and reports nothing to the listener.
        textCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When showRendavel is false, the rendavel entry keeps the visibility the layout gives it
        // and gets no click handler.
        if (showRendavel) {
            textRendavel.setVisibility(VISIBLE);
            textRendavel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onEditItemSelected(ViewModuleShare.TAG_PAL_FISH, true);
                    }
                    dismiss();
                }
            });
        }

        textCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener
                            .onEditItemSelected(
                                    ViewModuleShare.TAG_CIRCLE,
                                    true);
                }
                dismiss();
            }
        });
        textFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener
                            .onEditItemSelected(
                                    ViewModuleShare.TAG_WX,
                                    true);
                }
                dismiss();
            }
        });
        textWeibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onEditItemSelected(
                            ViewModuleShare.TAG_SINA, true);
                }
                dismiss();
            }
        });

        // The QQ check comes last because its early return then skips only the QQ handler. When a
        // client is available, the layout's visibility for QQ stays unchanged.
        if (!ShareSdkManager.isQQClientAvailable(getContext())) {
            textQQ.setVisibility(GONE);
            return;
        }
        textQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener
                            .onEditItemSelected(
                                    ViewModuleShare.TAG_QQ,
                                    true);
                }
                dismiss();
            }
        });
    }

    /**
     * Private, so the listener can only be set through show.
     */
    private void setListener(ShareItemListener listener) {
        mListener = listener;
    }

    public void setTitle(String chinese) {
        // A null or empty title hides the title row rather than showing blank text.
        if (TextUtils.isEmpty(chinese)) {
            textTitle.setVisibility(View.GONE);
        } else {
            textTitle.setText(chinese);
            textTitle.setVisibility(View.VISIBLE);
        }
    }

    public static void show(Activity activity, String title, boolean showRendavel, ShareItemListener listener) {
        // A destroyed activity gets no panel.
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }

        // For an activity hosted inside another, the panel goes on the host's root view.
        if (null != activity.getParent()) {
            activity = activity.getParent();
        }
        ViewGroup content = ViewUtils.getRootView(activity);
        if (content == null) {
            return;
        }
        // Inflating with the root as parent but attachToRoot false gives the view the root's
        // layout params and returns the ShareDlg itself, so the cast holds; addView then attaches
        // it.
        ShareDlg view = (ShareDlg) LayoutInflater.from(activity)
                .inflate(R.layout.dlg_share_view, content, false);
        content.addView(view);
        view.setTitle(title);
        // Runs after inflation has bound the views in onFinishInflate, and the handlers it sets
        // use those fields.
        view.setShareItem(showRendavel);
        view.setListener(listener);
    }
}
