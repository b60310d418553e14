/*
 * Shows a microphone-permission alert as a full-window overlay inside the activity's decor view,
 * and looks it up again by a fixed id. `show()` reuses an alert already in the decor view and only
 * inflates and adds a new one when none is found. `onFinishInflate` binds the confirm button and
 * the rounded icon. Every dismissal removes the view from its parent, so the next `show()`
 * inflates it again. Dismissal comes from a click, a tap outside the dialog frame (unless
 * disabled), or the static `onBackPressed`.
 */
package com.alvevel.business.widget.voice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.widget.CornerImageView;
import com.obvalia.image.BitmapHelper;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;

/**
 * 麦克风权限提示框
 */
public class AudioPermissionAlert extends FrameLayout implements View.OnClickListener {
    /**
     * Bound in `onFinishInflate`, so `setConfirmTip` works only on an instance created from the
     * layout, as `show()` creates it.
     */
    private Button bnConfirm;
    /**
     * Defaults to true, so a tap outside `alertDlgFrame` dismisses the alert until
     * `setClickBlankCancel(false)` is called.
     */
    private boolean mClickBlankCancel = true;
    private OnAudioPermissionDialogClick mOnAudioPermissionDialogClick;
    /**
     * Its on-screen bounds decide, in `onTouchEvent`, whether a tap counts as outside the dialog.
     */
    private View alertDlgFrame;

    public AudioPermissionAlert(Context context) {
        this(context, null);
    }

    public AudioPermissionAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds no children here; the child views exist only once inflation calls `onFinishInflate`.
     */
    public AudioPermissionAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Acts only while the view is VISIBLE, and removing it from a null parent is skipped. After
     * removal, the id lookup in `show()` no longer finds it.
     */
    private void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            ViewGroup viewGroup = (ViewGroup) getParent();

            if (null != viewGroup) {
                viewGroup.removeView(this);
            }
        }
    }

    /**
     * Returns true whenever an alert with the id is in the decor view, so the caller can consume
     * the back press. This holds even if the alert is not VISIBLE, in which case `dismiss()` does
     * nothing. Returns false when no alert is found.
     */
    public static boolean onBackPressed(Activity activity) {
        FrameLayout viewRoot = (FrameLayout) activity.getWindow().getDecorView();
        AudioPermissionAlert view = (AudioPermissionAlert) viewRoot.findViewById(IdRes.viewAudioPermission);

        if (null != view) {
            view.dismiss();
            return true;
        }

        return false;
    }

    public static AudioPermissionAlert show(Activity activity, OnAudioPermissionDialogClick onAudioPermissionDialogClick) {
        // A null activity yields null, so callers must check the result before chaining setters.
        if (null == activity) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);

        FrameLayout viewRoot = (FrameLayout) activity.getWindow().getDecorView();
        AudioPermissionAlert view = (AudioPermissionAlert) viewRoot.findViewById(IdRes.viewAudioPermission);

        if (null == view) {
            // Passing `viewRoot` with attachToRoot false lets the XML root's FrameLayout layout
            // params apply; the view is then added explicitly. The lookup above only finds this
            // view later if the layout root carries `viewAudioPermission`.
            AudioPermissionAlert inflated = (AudioPermissionAlert) inflater.inflate(LayoutRes.dlg_audio_permission, viewRoot, false);
            viewRoot.addView(inflated);
            view = inflated;
        }

        view.setOnAudioPermissionDialogClick(onAudioPermissionDialogClick);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (IdRes.bnConfirm == id) {
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        alertDlgFrame = findViewById(IdRes.alertDlgFrame);

        // The layout must provide a Button with this id; every click on it is routed to `onClick`,
        // which dismisses.
        bnConfirm = (Button) findViewById(IdRes.bnConfirm);
        bnConfirm.setOnClickListener(this);

        CornerImageView imvIcon = findViewById(IdRes.imvIcon);
        Drawable drawable = BitmapHelper.getDrawableUnThrow(getContext(), DrawableIds.audio_permission_alert);
        imvIcon.setImageDrawable(drawable);
        // A 20dp radius is converted to pixels for the device density and applied to all four
        // corners of the icon.
        int radius = DeviceUtil.dpToPx(20f, getContext());
        imvIcon.setCorner(radius, radius, radius, radius);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested. Raw screen coordinates are compared with the frame's global
        // rect, which is also in screen coordinates. For example, with a frame of
        // (100,300)-(980,1200), a tap at (50,100) lies outside and dismisses the alert.
        if(event.getAction() == MotionEvent.ACTION_DOWN ) {
            Rect frame = new Rect();
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();
            alertDlgFrame.getGlobalVisibleRect(frame);
            if (!frame.contains(x, y) && mClickBlankCancel) {
                dismiss();
            }
        }
        // Returns true for every touch, so touches that reach the overlay never fall through to
        // views beneath it, even inside the frame.
        return true;
    }

    /**
     * Returns this so it can be chained after `show()`, which has already inflated the view.
     */
    public AudioPermissionAlert setConfirmTip(String content) {
        bnConfirm.setText(content);
        return this;
    }

    public AudioPermissionAlert setClickBlankCancel(boolean enable) {
        mClickBlankCancel = enable;
        return this;
    }

    private void setOnAudioPermissionDialogClick(OnAudioPermissionDialogClick onAudioPermissionDialogClick) {

    }

    public interface OnAudioPermissionDialogClick {

    }
}
