/*
 * Translucent overlay that shows appended log lines in a scrolling list. A clear button sits at
 * the top right, and a close button at the bottom right detaches the panel from its parent. Every
 * constructor runs init, which builds the list and buttons in code. appendLog and clearLogs change
 * the one list shared with the adapter and then notify it, so the list view redraws from that same
 * data.
 */
package cn.cydevex.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalia.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DebugPanel extends FrameLayout {

    private Button mCloseBtn;
    private Button mClearBtn;
    private ListView mLogsListView;
    /**
     * Shared by reference with LogsAdapter; changes made here show in the list only after
     * notifyDataSetChanged.
     */
    private List<String> mLogs = new ArrayList<String>();
    private LogsAdapter mLogsAdapter;

    public DebugPanel(Context context) {
        super(context);
        init();
    }

    public DebugPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DebugPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DebugPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Context context = getContext();
        mLogsListView = new ListView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLogsAdapter = new LogsAdapter(mLogs);
        mLogsListView.setAdapter(mLogsAdapter);
        // The list is added first so the buttons, added after it, are drawn on top of it.
        addView(mLogsListView, lp);

        mClearBtn = new Button(context);
        mClearBtn.setText("清除");
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLogs();
            }
        });
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(mClearBtn, lp);

        mCloseBtn = new Button(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(mCloseBtn, lp);
        mCloseBtn.setText("关闭");
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this panel from the ViewGroup holding it; the collected logs stay in the
                // list.
                ViewGroup parent = (ViewGroup) getParent();
                parent.removeView(DebugPanel.this);
            }
        });

        // ARGB with alpha 0x22, so a mostly transparent white over the content behind.
        setBackgroundColor(0x22FFFFFF);
    }

    /**
     * The context must be an Activity. The panel goes into its decor view as a full-width strip
     * 300 dp tall, pinned to the bottom above the window content.
     */
    public static DebugPanel installFullScreen(Context context) {
        DebugPanel panel = new DebugPanel(context);
        FrameLayout root = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        int panelHeight = DeviceUtils.dpToPx(300, context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, panelHeight);
        lp.gravity = Gravity.BOTTOM;
        root.addView(panel, lp);
        return panel;
    }

    /**
     * Call on the main thread, since the adapter's data changes here and the adapter is notified
     * at once.
     */
    public void appendLog(String log) {
        mLogs.add(log);
        Log.d("DebugPanel", "appendLog: " + log);
        mLogsAdapter.notifyDataSetChanged();
    }

    public void clearLogs() {
        mLogs.clear();
        mLogsAdapter.notifyDataSetChanged();
    }

    private static class LogsAdapter extends BaseAdapter {

        private List<String> mLogs;

        public LogsAdapter(List<String> logs) {
            mLogs = logs;
        }

        @Override
        public int getCount() {
            Log.d("DebugPanel", "getCount");
            // A null list counts as empty.
            return mLogs == null ? 0 : mLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return mLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows arrive in convertView and are reused as they are. Only a freshly made
            // TextView gets the layout params, colours and padding.
            TextView textView = (TextView) convertView;
            if (convertView == null) {
                textView = new TextView(parent.getContext());
                textView.setLayoutParams(
                        new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int padding = DeviceUtils.dpToPx(10, parent.getContext());
                // The wide right padding keeps row text clear of the buttons placed on the right
                // edge over the list.
                int paddingRight = DeviceUtils.dpToPx(80, parent.getContext());
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(Color.WHITE);
                textView.setPadding(padding, padding, paddingRight, padding);
            }

            textView.setText(mLogs.get(position));
            return textView;
        }
    }
}
