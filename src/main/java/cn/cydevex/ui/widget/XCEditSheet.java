/*
 * Shows a full-screen sheet of tagged rows, each with text and an optional icon, under an optional
 * title, on an activity's root view. show does nothing while a sheet with the id viewEditSheet is
 * already there. Tapping a row removes the sheet and passes the row's int tag to the listener. A
 * touch-down outside the row container, or onBackPressed, removes the sheet with no callback.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.ui.ViewUtils;

import com.obvalia.utils.Logger;

import java.util.ArrayList;

public class XCEditSheet extends FrameLayout implements View.OnClickListener {

    /**
     * One row: tag is the value reported on selection, and iconResID stays 0 with the two-argument
     * constructor, which leaves the icon as the layout has it.
     */
    public static class EditSheetItem {
        public EditSheetItem(int tag, String text) {
            this.tag = tag;
            this.text = text;
        }

        public EditSheetItem(int tag, int iconResID, String text) {
            this.tag = tag;
            this.iconResID = iconResID;
            this.text = text;

        }

        String text;
        int tag;
        int iconResID;
    }

    public interface EditSheetListener {
        void onEditItemSelected(int type);
    }

    private EditSheetListener _listener;
    private Activity _activity;

    private XCEditSheet(Activity context, CharSequence title, ArrayList<EditSheetItem> items, EditSheetListener listener, boolean isShowMask) {
        super(context);
        _activity = context;
        _listener = listener;
        this.setId(IdRes.viewEditSheet);
        initViews(context, title, items, isShowMask);
    }

    public static void show(Activity context,
                            CharSequence title,
                            ArrayList<EditSheetItem> items,
                            EditSheetListener listener) {
        // Defaults isShowMask to true, which keeps the layout's background.
        show(context, title, items, listener, true);
    }

    public static void show(Activity context,
                            CharSequence title,
                            ArrayList<EditSheetItem> items,
                            EditSheetListener listener,
                            boolean isShowMask) {
        context = ViewUtils.getRootActivity(context);
        if (ViewUtils.getRootView(context) == null) {
            Logger.d("getRootView failed: " + context.getLocalClassName());

            return;
        }

        // A second show while a sheet is present is ignored, so its title, items and listener are
        // dropped.
        if (getSheetView(context) != null) {
            return;
        }

        XCEditSheet view = new XCEditSheet(context, title, items, listener, isShowMask);
        view.addToRootView();
    }

    private void addToRootView() {
        ViewGroup root = ViewUtils.getRootView(_activity);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        root.addView(this);
    }

    private static XCEditSheet getSheetView(Activity activity) {
        ViewGroup root = ViewUtils.getRootView(activity);
        if (root == null) {
            return null;
        }

        return (XCEditSheet) root.findViewById(IdRes.viewEditSheet);
    }

    private void initItemViews(LayoutInflater inflater, ArrayList<EditSheetItem> items) {
        View actionItem = null;
        TextView textItem = null;
        ImageView imageItem = null;
        for (EditSheetItem item : items) {
            actionItem = inflater.inflate(LayoutRes.view_edit_sheet_item, null);
            // The tag is stored on the row as a boxed Integer that onClick reads back; the whole
            // row handles clicks, not only its text.
            actionItem.setTag(item.tag);
            actionItem.setOnClickListener(this);

            // Only a positive resource id sets and shows the icon.
            if (item.iconResID > 0) {
                imageItem = (ImageView) actionItem.findViewById(IdRes.ivIcon);
                imageItem.setImageResource(item.iconResID);
                imageItem.setVisibility(View.VISIBLE);
            }

            textItem = (TextView) actionItem.findViewById(IdRes.tvItem);
            textItem.setText(item.text);
            vgActionContainer.addView(actionItem);
        }
        // Hides the last row's divider; with no items nothing is hidden.
        if (null != actionItem) {
            actionItem.findViewById(IdRes.dividerLine).setVisibility(View.GONE);
        }
    }

    private View layout;
    private ViewGroup vgActionContainer;
    private boolean bCenterHorizontal = false;

    private void initViews(Activity activity, CharSequence title, ArrayList<EditSheetItem> items, boolean isShowMask) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent and then added, so this view holds the layout as its child.
        layout = inflater.inflate(LayoutRes.view_edit_sheet, null);
        this.addView(layout);
        vgActionContainer = (ViewGroup) this.findViewById(IdRes.vgActionContainer);

        TextView tvTitle = (TextView) this.findViewById(IdRes.tvTitle);
        // A null or empty title hides both the title and its divider.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            this.findViewById(IdRes.vTitleDivider).setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        initItemViews(inflater, items);

        // With isShowMask false, the layout's background is cleared and the vMask view is shown
        // instead.
        if (!isShowMask){
            layout.setBackgroundResource(0);
            this.findViewById(IdRes.vMask).setVisibility(View.VISIBLE);
        }
    }

    public static boolean onBackPressed(Activity activity) {
        activity = ViewUtils.getRootActivity(activity);

        XCEditSheet view = getSheetView(activity);
        if (view != null) {
            view.removeFromRootView();
            return true;
        }

        return false;
    }

    private void removeFromRootView() {
        ViewGroup root = ViewUtils.getRootView(_activity);
        root.removeView(this);
    }

    @Override
    public void onClick(View v) {
        removeFromRootView();

        // Reads the tag set in initItemViews; the sheet has already been removed when the listener
        // receives it.
        int type = (Integer) v.getTag();
        _listener.onEditItemSelected(type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events other than down are consumed without action, so views under the sheet get no
        // touches.
        if (ev.getAction() != ev.ACTION_DOWN) {
            return true;
        }

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        Rect rt = new Rect();
        vgActionContainer.getGlobalVisibleRect(rt);
        // Outside the row container the sheet closes without a callback, since this class has no
        // cancel method in its listener.
        if (!rt.contains(x, y)) {
            removeFromRootView();
        }

        return true;
    }
}
