/*
 * Shows a full-screen action sheet of string items on an activity's root view and finds it again
 * by the id viewActionSheet. show removes any sheet already under that id before adding the new
 * one. Tapping an item removes the sheet and passes the item's text to the listener. A touch-down
 * outside the item container removes it and reports a cancel, while onBackPressed removes it
 * without any callback. The day or night flag picks the container, item and divider resources
 * once, at construction.
 */
package cn.cydevex.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resource.drawable.DrawableRes2;
import app.config.IdRes;
import app.config.LayoutRes;
import app.config.ColorRes;

import cn.cydevex.ui.ViewUtils;

import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.Logger;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class XCActionSheet extends FrameLayout implements View.OnClickListener {

    /**
     * Both lists follow the order of items, so an index given to setTextColor is an index into the
     * list passed to show.
     */
    private ArrayList<TextView> tvItems = new ArrayList<TextView>();
    private ArrayList<View> dividerLines = new ArrayList<View>();
    private View layoutRoot;

    public interface ActionSheetListener {
        void onActionSheetItemSelected(String item);

        void onActionSheetCanceled();
    }

    private ActionSheetListener mListener;
    private Activity mActivity;
    private boolean mIsDayMode;

    private XCActionSheet(Activity context, ArrayList<String> items, boolean isDayMode,
                          ActionSheetListener listener, LayoutParams lpRootView) {

        super(context);
        mActivity = context;
        mIsDayMode = isDayMode;
        mListener = listener;
        // Set before the view is added, so getSheetView can find it by this id.
        this.setId(IdRes.viewActionSheet);
        initViews(context, items, lpRootView);
    }

    public static XCActionSheet show(Activity context,
                                     ArrayList<String> items,
                                     ActionSheetListener listener) {

        // Defaults to day mode and keeps the layout's own parameters for the sheet body.
        return show(context, items, true, listener, null);
    }

    public static XCActionSheet show(Activity context,
                                     ArrayList<String> items,
                                     boolean isDayMode,
                                     ActionSheetListener listener) {

        return show(context, items, isDayMode, listener, null);
    }

    public static XCActionSheet show(Activity context,
                                     ArrayList<String> items,
                                     boolean isDayMode,
                                     ActionSheetListener listener,
                                     LayoutParams lpRootView) {
        context = ViewUtils.getRootActivity(context);
        if (ViewUtils.getRootView(context) == null) {
            Logger.d("getRootView failed: " + context.getLocalClassName());

            return null;
        }

        XCActionSheet view = getSheetView(context);

        // An existing sheet is dropped without telling its listener, then the new one is added.
        if (view != null) {
            view.removeFromRootView();
        }
        view = new XCActionSheet(context, items, isDayMode, listener, lpRootView);
        view.addToRootView();

        return view;
    }

    private void addToRootView() {
        ViewGroup root = ViewUtils.getRootView(mActivity);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        root.addView(this);
    }

    private static XCActionSheet getSheetView(Activity activity) {
        ViewGroup root = ViewUtils.getRootView(activity);
        if (root == null) {
            return null;
        }

        return (XCActionSheet) root.findViewById(IdRes.viewActionSheet);
    }

    private void initItemViews(LayoutInflater inflater, ArrayList<String> items) {
        View actionItem = null;
        TextView textItem = null;
        // Each item gets its own inflated row; rows are appended in list order, and only the row's
        // text view listens for clicks.
        for (int i = 0, c = items.size(); i < c; i++) {
            actionItem = inflater.inflate(LayoutRes.view_action_sheet_item, null);
            textItem = (TextView) actionItem.findViewById(IdRes.tvItem);
            textItem.setText(items.get(i));
            textItem.setOnClickListener(this);
            vgActionContainer.addView(actionItem);
            tvItems.add(textItem);
            dividerLines.add(actionItem.findViewById(IdRes.dividerLine));
        }

        // Hides the last row's divider so no line shows below it; with an empty list no row exists
        // and this step is skipped.
        if (null != actionItem) {
            actionItem.findViewById(IdRes.dividerLine).setVisibility(View.GONE);
        }
    }

    private ViewGroup vgActionContainer;

    private void initViews(Activity context,
                           ArrayList<String> items,
                           LayoutParams lp) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.view_action_sheet, this);

        layoutRoot = this.findViewById(IdRes.layoutRoot);
        vgActionContainer = (ViewGroup) this.findViewById(IdRes.vgActionContainer);

        // When given, lp replaces the layout parameters of the sheet body, not those of this
        // full-screen view.
        if (null != lp) {
            layoutRoot.setLayoutParams(lp);
        }

        initItemViews(inflater, items);
        // Runs after the rows exist, so its loops reach every item and divider.
        setSkinMode();
    }

    /**
     * Adds the status-bar height as top padding on the body; false leaves the current padding as
     * it is.
     */
    public void setSupportImmersion(boolean support) {
        if (support) {
            layoutRoot.setPadding(0, DeviceUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * An index at or past the item count is ignored. A colour set here after show overrides the
     * skin colour, since setSkinMode already ran in the constructor.
     */
    public void setTextColor(int index, int color) {
        if (index < tvItems.size()) {
            tvItems.get(index).setTextColor(color);
        }
    }

    public static boolean onBackPressed(Activity activity) {
        activity = ViewUtils.getRootActivity(activity);

        XCActionSheet view = getSheetView(activity);
        if (view != null) {
            view.removeFromRootView();
            return true;
        }

        return false;
    }

    private void removeFromRootView() {
        ViewGroup root = ViewUtils.getRootView(mActivity);
        root.removeView(this);
    }

    private void setSkinMode() {

        if (mIsDayMode) {
            vgActionContainer.setBackgroundResource(DrawableRes2.sheet_bg);
            for (TextView v : tvItems) {
                v.setBackgroundResource(DrawableRes2.item_sheet_selector);
                v.setTextColor(getResources().getColor(ColorRes.dark_50));
            }

            for (View v : dividerLines) {
                v.setBackgroundResource(ColorRes.divide_line_day);
            }
        } else {
            vgActionContainer.setBackgroundResource(DrawableRes2.sheet_bg_night);
            for (TextView v : tvItems) {
                v.setBackgroundResource(DrawableRes2.item_sheet_selector_night);
                v.setTextColor(getResources().getColor(ColorRes.gray_80));
            }

            for (View v : dividerLines) {
                v.setBackgroundResource(ColorRes.dark_50);
            }
        }
        // Container padding is 4 dp on each side, 3 dp on top and 5 dp at the bottom, converted to
        // pixels for this activity.
        int left = DeviceUtils.dpToPx(4, mActivity);
        int top = DeviceUtils.dpToPx(3, mActivity);
        int bottom = DeviceUtils.dpToPx(5, mActivity);
        vgActionContainer.setPadding(left, top, left, bottom);
    }

    @Override
    public void onClick(View v) {
        // The sheet is removed before the listener runs. Only the text is reported, not the index,
        // so two items with the same label cannot be told apart.
        removeFromRootView();

        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            final String textViewStr = tv.getText().toString();
            mListener.onActionSheetItemSelected(textViewStr);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event other than down is consumed with no action, so nothing reaches views under
        // the sheet.
        if (ev.getAction() != ev.ACTION_DOWN) {
            return true;
        }

        // Raw coordinates are tested against the container's global visible rectangle; a down
        // inside the container but not on an item only consumes the event.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        Rect rt = new Rect();
        vgActionContainer.getGlobalVisibleRect(rt);
        if (!rt.contains(x, y)) {
            removeFromRootView();
            mListener.onActionSheetCanceled();
        }

        return true;
    }
}
