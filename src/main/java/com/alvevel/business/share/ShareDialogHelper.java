/*
 * Builds and shows a share dialog at the bottom of the screen, with a horizontal row of share
 * targets and a cancel button. Each show overload stores the item listener, sizes the dialog from
 * the screen's short and long sides, and shows it through the builder, whose child-view callback
 * calls init to wire the RecyclerView and the cancel button. Clicking an item passes its tag and
 * installed flag to the stored listener. The last dialog shown is kept so that dismiss and the
 * cancel button can close it, and a side margin for the rows on large devices is stored before
 * showing.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.IdRes;
import app.config.LayoutRes;
import app.config.StyleRes;

import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.dialog.AppDialog;
import com.obvalia.utils.dialog.BYDialog;

import java.util.List;

public class ShareDialogHelper implements View.OnClickListener {
    /**
     * The dialog returned by the most recent show; each call replaces it.
     */
    private AppDialog dialog;
    private RecyclerView sharerRecyclerView;
    private TextView cancel;
    private ShareDlg.ShareItemListener onItemSelectListener;
    /**
     * -1 means rows get no extra margin; any other value is a pixel margin.
     */
    private int verticalMargin = -1;
    private TextView shareRendavel, shareWeixinFriend, shareWeixinCircle, shareSina, shareQQFriend;

    /**
     * Returns the full display size as (short side, long side), whatever the orientation; a 2340
     * by 1080 landscape screen gives Point(1080, 2340).
     */
    private Point getScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize reports the whole display, not reduced by system decorations.
        display.getRealSize(size);
        int screenHeight = size.y;
        int screenWidth = size.x;

        // short side first, long side second
        int longSide = screenWidth > screenHeight ? screenWidth : screenHeight;
        int shortSide = screenHeight < screenWidth ? screenHeight : screenWidth;

        return new Point(shortSide, longSide);
    }

    /**
     * Called from the builder's child-view callback with the inflated dialog layout.
     */
    private void init(View root, boolean supportRendavel, List<ShareItem> data) {
        sharerRecyclerView = root.findViewById(IdRes.share_recycle);
        sharerRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShareItemAdapter adapter = new ShareItemAdapter(root.getContext(), data);
        sharerRecyclerView.setAdapter(adapter);

        cancel = root.findViewById(IdRes.cancel);
        cancel.setOnClickListener(this);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener.
        if (v.getId() == IdRes.cancel) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows the non-publish variant, whose width is the screen's short side.
     */
    public AppDialog show(Context context, boolean supportRendavel, ShareDlg.ShareItemListener onItemSelectListener, List<ShareItem> data) {
        return show(context, supportRendavel, false, onItemSelectListener, data);
    }

    public AppDialog show(final Context context, boolean supportRendavel, boolean isPublish, ShareDlg.ShareItemListener onItemSelectListener, List<ShareItem> data) {
        this.onItemSelectListener = onItemSelectListener;

        // A publish dialog is as wide as the long side and any other as wide as the short side:
        // 2340 or 1080 px on a 1080 by 2340 screen. This variant dims at 0.7 with blur and closes
        // on back or an outside touch.
        BYDialog.Builder builder = new BYDialog.Builder(context).setDialogView(LayoutRes.share_dlg_new)
                .setWidth(isPublish ? getScreen(context).y : getScreen(context).x)
                .setPadLandscapeWidth(getScreen(context).y)
                .setGravity(Gravity.BOTTOM)
                .setWindowBackgroundP(0.7f)
                .needBlurBackGround(true)
                .setAnimStyle(StyleRes.sharedialogAnim)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setBuildChildListener(new AppDialog.BuildChildListener() {
                    @Override
                    public void onBuildChildView(AppDialog dialog, View view, int layoutRes) {
                        init(view, supportRendavel, data);
                    }
                });

        // Set before the dialog is shown, so the item views created for it pick up the 45 dp
        // margin.
        if (DeviceUtils.isOver7d5InchDevice(context)) {
            verticalMargin = DeviceUtils.dpToPx(45f, context);
        }

        dialog = builder.show();
        return dialog;
    }

    /**
     * Same sizing, but with no dim and no blur; back and outside touches do not close it, and
     * dismissal is reported to the given listener.
     */
    public AppDialog show(final Context context,
                          boolean supportRendavel,
                          boolean isPublish,
                          ShareDlg.ShareItemListener onItemSelectListener,
                          List<ShareItem> data,
                          AppDialog.DismissListener listener) {
        this.onItemSelectListener = onItemSelectListener;

        BYDialog.Builder builder = new BYDialog.Builder(context).setDialogView(LayoutRes.share_dlg_new)
                .setWidth(isPublish ? getScreen(context).y : getScreen(context).x)
                .setPadLandscapeWidth(getScreen(context).y)
                .setGravity(Gravity.BOTTOM)
                .setWindowBackgroundP(0f)
                .needBlurBackGround(false)
                .setAnimStyle(StyleRes.sharedialogAnim)
                .setCancelable(false)
                .setCancelableOutSide(false)
                .setOnDismissListener(listener)
                .setBuildChildListener(new AppDialog.BuildChildListener() {
                    @Override
                    public void onBuildChildView(AppDialog dialog, View view, int layoutRes) {
                        init(view, supportRendavel, data);
                    }
                });

        if (DeviceUtils.isOver7d5InchDevice(context)) {
            verticalMargin = DeviceUtils.dpToPx(45f, context);
        }

        dialog = builder.show();
        return dialog;
    }

    private class ShareItemAdapter extends RecyclerView.Adapter<ShareItemViewHolder> {
        private LayoutInflater layoutInflater;
        private List<ShareItem> data;

        ShareItemAdapter(Context context, List<ShareItem> data) {
            this.layoutInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ShareItemViewHolder holder, int position) {
            holder.bindData(data.get(position));
        }

        @NonNull
        @Override
        public ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(LayoutRes.item_share, parent, false);
            // The stored value is applied as both the left and right margin of each item.
            if (verticalMargin != -1) {
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = verticalMargin;
                layoutParams.rightMargin = verticalMargin;
            }
            return new ShareItemViewHolder(view);
        }
    }

    private class ShareItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ShareItemViewHolder(View view) {
            super(view);

            textView = view.findViewById(IdRes.share_item);
        }

        public void bindData(final ShareItem item) {
            textView.setText(item.text);
            // Puts the icon above the text; a value of 0 means no drawable.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.iconResID, 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the item's tag and installed flag to the listener stored by the
                    // latest show.
                    onItemSelectListener.onEditItemSelected(item.tag, item.installed);
                }
            });
        }
    }

    public static class ShareItem {
        int tag;
        int iconResID;
        String text;
        boolean installed;

        /**
         * Leaves iconResID at 0, so no icon is drawn, and installed at false.
         */
        public ShareItem(int tag, String text) {
            this.tag = tag;
            this.text = text;
        }

        public ShareItem(int tag, int iconResID, String text, boolean installed) {
            this.tag = tag;
            this.iconResID = iconResID;
            this.text = text;
            this.installed = installed;
        }
    }
}
