/*
 * Shows a list of chats to share to, in single-select or multi-select mode, and filters it by name
 * prefix. getView binds each row and wires two listeners: a row click toggles the row's radio
 * button, and that button's check listener records the chat in a selection list shared by all rows
 * and reports it to the OnItemClickListener. The mIgnoreCheckChanged flag lets code set a check
 * state without the check listener acting on it. setTextFilter rebuilds the displayed list from a
 * snapshot of the original chats, and the selection list is kept across filtering and mode
 * changes.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

import cn.cydevex.ui.widget.PictureView;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.comment.NoticeChatInfo;

import com.obvalia.utils.toast.ToastManager;

import java.util.ArrayList;

class ShareChatAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Chats currently displayed; setTextFilter replaces this with either a filtered list or the
     * snapshot itself.
     */
    private ArrayList<ChatInfo> mChatInfos;
    /**
     * Copy taken in the constructor; every filter runs against this snapshot, never against the
     * displayed list.
     */
    private ArrayList<ChatInfo> mOriginalValues;
    private boolean bMultiSelectMode;
    private OnItemClickListener mOnItemClickListener;
    /**
     * True only while code sets a radio button itself, so the check listener skips the selection
     * list and the callback.
     */
    private boolean mIgnoreCheckChanged = false;

    /**
     * Chats the user has checked, matched by equals through contains and remove; a row click
     * refuses a new check once this holds ten.
     */
    private final ArrayList<ChatInfo> mSelectedChatInfos = new ArrayList<>();

    public ShareChatAdapter(Context context, ArrayList<ChatInfo> chatInfos) {
        this.mContext = context;
        this.mChatInfos = chatInfos;
        this.mOriginalValues = new ArrayList<>(mChatInfos);
        mLayoutInflater = LayoutInflater.from(context);
        bMultiSelectMode = false;
    }

    @Override
    public int getCount() {
        return mChatInfos == null ? 0 : mChatInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mChatInfos.get(position).chatId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatViewHolder finalHolder;
        // A fresh view is inflated and its child views are cached in a holder stored as the tag,
        // so recycled views skip findViewById.
        if (convertView == null) {
            finalHolder = new ChatViewHolder();
            convertView = mLayoutInflater.inflate(LayoutRes.view_item_rendavel_share_chat_info, null);

            finalHolder.pvCover = convertView.findViewById(IdRes.pvCover);
            finalHolder.tvName = convertView.findViewById(IdRes.tvName);
            finalHolder.rbSelection = convertView.findViewById(IdRes.rbSelection);
            finalHolder.rootView = convertView.findViewById(IdRes.rootView);
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (ChatViewHolder) convertView.getTag();
        }

        final ChatInfo chatInfo = mChatInfos.get(position);
        finalHolder.pvCover.setData(null);
        // Group-apply and notice chats show a local drawable; every other chat type loads its
        // cover data.
        if (chatInfo.chatType() == ChatType.kGroupApply) {
            finalHolder.pvCover.setImageResource(DrawableIds.business_group_apply_info);
        } else if (chatInfo.chatType() == ChatType.kNotice) {
            finalHolder.pvCover.setImageResource(((NoticeChatInfo) chatInfo).getImageResourceId());
        } else {
            finalHolder.pvCover.setData(chatInfo.cover(mContext));
        }
        finalHolder.tvName.setText(chatInfo.name(mContext));
        if (bMultiSelectMode) {
            finalHolder.rbSelection.setVisibility(View.VISIBLE);
            // A recycled view still carries the check listener from its previous binding, tied to
            // that row's chat; without the flag this setChecked would add or remove that other
            // chat.
            mIgnoreCheckChanged = true;
            finalHolder.rbSelection.setChecked(mSelectedChatInfos.contains(chatInfo));
            mIgnoreCheckChanged = false;
        } else {
            finalHolder.rbSelection.setVisibility(View.GONE);
        }

        finalHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At ten selected chats only an uncheck goes through; a tap that would check an
                // eleventh shows a toast instead.
                if (mSelectedChatInfos.size() >= 10 && !finalHolder.rbSelection.isChecked()) {
                    ToastManager.showLENGTH_SHORT(StringRes.share_count_limit);
                } else {
                    if (!bMultiSelectMode) {
                        // The hidden check may still be set from an earlier tap or chat, so each
                        // single-select tap starts unchecked.
                        mIgnoreCheckChanged = true;
                        finalHolder.rbSelection.setChecked(false);
                        mIgnoreCheckChanged = false;
                    }
                    // This toggle fires the check listener below; in single-select mode the box
                    // was just cleared, so each tap checks it and reports the chat with
                    // selectState true.
                    finalHolder.rbSelection.setChecked(!finalHolder.rbSelection.isChecked());
                }
            }
        });

        finalHolder.rbSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener registered, checks are not recorded in the selection list
                // either.
                if (mOnItemClickListener != null) {
                    if (!mIgnoreCheckChanged) {
                        if (isChecked) {
                            mSelectedChatInfos.add(chatInfo);
                        } else {
                            mSelectedChatInfos.remove(chatInfo);
                        }
                        mOnItemClickListener.onItemClick(chatInfo, bMultiSelectMode, isChecked);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Rebinds every row so the radio buttons appear or hide; the selection list is left as it is.
     */
    public void setMultiSelectMode(boolean multiSelectMode) {
        this.bMultiSelectMode = multiSelectMode;
        notifyDataSetChanged();
    }

    public void setTextFilter(String filterText) {
        if (mOriginalValues == null) {
            this.mOriginalValues = new ArrayList<>(mChatInfos);
        }

        ArrayList<ChatInfo> newValues;
        if (TextUtils.isEmpty(filterText)) {
            // A null or empty filter restores the snapshot itself, not a copy.
            mChatInfos = mOriginalValues;
        } else {
            // Both the filter and each name are lower-cased, so matching ignores case.
            filterText = filterText.toLowerCase();

            int count = mOriginalValues.size();
            newValues = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                ChatInfo value = mOriginalValues.get(i);
                String valueText;
                // A null name becomes a single space, so such a chat matches only the filter " ".
                if (value.name(mContext) == null) {
                    valueText = " ";
                } else {
                    valueText = value.name(mContext).toLowerCase();
                }
                // A chat matches if the whole name or any space-separated word starts with the
                // filter. Example: filter "bo" and name "Alice Bob" give "alice bob", which fails
                // the whole-name test, but the word "bob" passes; the break adds the chat only
                // once.
                if (valueText.startsWith(filterText)) {
                    newValues.add(value);
                } else {
                    // might match a later word
                    String[] words = valueText.split(" ");
                    for (String word : words) {
                        if (word.startsWith(filterText)) {
                            newValues.add(value);
                            break;
                        }
                    }
                }
            }
            mChatInfos = newValues;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter's selection.
     */
    public ArrayList<ChatInfo> getSelectedChatInfos() {
        return mSelectedChatInfos;
    }

    public boolean isMultiSelectMode() {
        return bMultiSelectMode;
    }

    public interface OnItemClickListener {
        void onItemClick(ChatInfo chatInfo, boolean multiSelectMode, boolean selectState);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ChatViewHolder {
        public PictureView pvCover;
        public TextView tvName;
        public RadioButton rbSelection;
        public View rootView;
    }
}
