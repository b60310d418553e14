/*
 * Lets the user pick in-app chats and sends one shared item into them. A caller enters through
 * open, which hands the content to the router as a path whose type query is 1 for transmit and 0
 * otherwise; openByRoute builds the Intent that this screen reads in initData. initData builds the
 * list of eligible chats, and then the right nav button and item taps drive either a single-tap
 * send or a multi-select send. Each path that sends ends in reportShareFinish, which answers the
 * static listener once and clears it; onDestroy clears it as well.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import cn.cydevex.util.ActivityUtils;
import cn.cydevex.web.WebBridge;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatSession;
import cn.weldalor.im.chat.ChatType;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;
import com.obvalia.data.SocialConfig;
import com.obvalia.log.JsonMap;
import com.obvalia.router.Router;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;
import com.weldalor.tongchuangxuetang.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat picker for sharing RendaVelShareContent into in-app chats. The content comes in an Intent
 * extra. bIsTransmit selects the per-type transmit path (doTransmit) over sendShareMessage
 * (multiShare).
 */
public class RendaVelShareActivity extends BaseActivity {
    /**
     * Intent extra keys: openByRoute writes them and initData reads them.
     */
    private static final String kObjectToShare = "object";
    private static final String kObjectIsTransmit = "transmit";


    /**
     * Wrapped in an EventMessage and posted on the default EventBus after a single-tap share or
     * any transmit; multiShare does not post it.
     */
    public enum EventType {
        ShareSuccess
    }

    private RendaVelShareContent mContent;
    private boolean bIsTransmit;
    private ListView lvMessage;
    private SearchBar mSearchBar;
    private ShareChatAdapter mAdapter;

    /**
     * Static, so it outlives the opening call and is seen by whichever instance finishes. A later
     * open with a listener replaces an earlier one, and the other open overloads leave it as it
     * is.
     */
    private static WebBridge.ShareListener sShareListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because it is cleared here, a screen that closes without sending drops the listener
        // without any callback.
        sShareListener = null;
    }

    public void reportShareFinish() {
        if (sShareListener != null) {
            // Always reports success. Setting the field to null afterwards keeps a second call
            // from reporting again.
            sShareListener.onShareReturn(true, SocialConfig.SocialType.kRendavel);
            sShareListener = null;
        }
    }

    public static void open(Context context, RendaVelShareContent content) {
        open(context, content, false);
    }

    /**
     * The listener is stored only after the route call returns. onShareClick fires at once, before
     * the user picks any chat.
     */
    public static void open(Context context, RendaVelShareContent content, WebBridge.ShareListener listener) {
        open(context, content, false);
        sShareListener = listener;
        if (listener != null) {
            listener.onShareClick(SocialConfig.SocialType.kRendavel);
        }
    }

    public static void open(Context context, RendaVelShareContent content, boolean isTransmit) {
        // Routing needs an Activity; when the context resolves to none, nothing opens and no error
        // is reported.
        final Activity cxt = ActivityUtils.getActivityFromContext(context);
        if (null == cxt) {
            return;
        }
        JsonMap jsonMap = new JsonMap();
        jsonMap.set("content", content);
        // isTransmit true gives /share/rendavel?type=1, and false gives type=0.
        Router.instance().openUrl(cxt, String.format("/share/rendavel?type=%d", isTransmit ? 1 : 0), jsonMap);
    }

    /**
     * Objects that are not a RendaVelShareContent are ignored and no screen opens.
     */
    public static void openByRoute(Activity activity, Object object, boolean isTransmit) {
        if (object instanceof RendaVelShareContent) {
            Intent intent = new Intent(activity, RendaVelShareActivity.class);
            intent.putExtra(kObjectToShare, (RendaVelShareContent) object);
            intent.putExtra(kObjectIsTransmit, isTransmit);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void getViews() {
        lvMessage = (ListView) findViewById(R.id.lvMessage);
    }

    @Override
    protected boolean initData() {
        try{
            // A missing extra leaves mContent null. The first chat that passes the type and id
            // checks then throws on mContent.messageType(), and the catch turns that into a false
            // return.
            mContent = (RendaVelShareContent) getIntent().getSerializableExtra(kObjectToShare);
            // Without this extra, transmit mode is assumed, because the default is true.
            bIsTransmit = getIntent().getBooleanExtra(kObjectIsTransmit, true);

            ArrayList<ChatInfo> chatInfos = new ArrayList<>();
            // Walks the chat manager by index and keeps only group and single chats; itemCount()
            // is read again on each pass.
            for (int i=0; i < AppComponentHolder.getAppComponent().getChatManager().itemCount(); i++) {
                ChatInfo info = AppComponentHolder.getAppComponent().getChatManager().itemAt(i);
                if (info.chatType() == ChatType.kGroupChat || info.chatType() == ChatType.kSingleChat) {
                    if (info.chatId() == 2001L
                            || info.chatId() == 602244L
                            || info.chatId() == 10169983L) {
                        // these chats are never offered as share targets
                    } else if (mContent.messageType() == ChatMessageType.kShareGroup && info.chatType() == ChatType.kGroupChat) {
                        // a group cannot be shared into a group chat
                    } else {
                        chatInfos.add(info);
                    }
                }
            }

            // The screen starts in single-select mode, so a tap sends at once until the right
            // button switches modes.
            mAdapter = new ShareChatAdapter(this, chatInfos);
            mAdapter.setMultiSelectMode(false);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void initViews() {
        // mSearchBar stays null when mNavBar is not a SearchBar.
        if (mNavBar instanceof SearchBar) {
            mSearchBar = (SearchBar) mNavBar;
        }
        lvMessage.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat_infos;
    }

    @Override
    protected void onNavBarRightViewClick() {
        if (mAdapter == null) {
            return;
        }

        // The button has three states. In single mode it enters multi-select and changes its label
        // to single_selection. In multi mode with nothing selected it returns to single mode. With
        // a selection it sends.
        if (!mAdapter.isMultiSelectMode()) {
            mAdapter.setMultiSelectMode(true);
            mSearchBar.setRightText(getString(R.string.single_selection));
            return;
        }

        if (mAdapter.getSelectedChatInfos().isEmpty()) {
            mAdapter.setMultiSelectMode(false);
            mSearchBar.setRightText(getString(R.string.multi_selection));
        } else {
            // bIsTransmit picks the sender: false uses sendShareMessage for each chat, and true
            // uses the per-type transmit calls.
            if (!bIsTransmit) {
                multiShare();
            } else {
                doTransmit(mAdapter.getSelectedChatInfos());
            }
        }
    }

    private void multiShare() {
        // Sends one share message per selected chat, then finishes without a toast or a
        // ShareSuccess event, unlike doTransmit.
        for (ChatInfo info : mAdapter.getSelectedChatInfos()) {
            ChatSession session = AppComponentHolder.getAppComponent().getChatManager().getChatWithChatInfo(info, false);
            session.sendShareMessage(mContent.messageType(), mContent.isPictureUploaded(), mContent.content(), 1);
        }
        reportShareFinish();
        finish();
    }

    private void doTransmit(final ArrayList<ChatInfo> sessionToTransimit) {
        for (ChatInfo info : sessionToTransimit)   {
            ChatSession session = AppComponentHolder.getAppComponent().getChatManager().getChatWithChatInfo(info, false);
            // Only text, picture and reading-card types lead to a call; for any other message
            // type, nothing is sent to that chat.
            if (mContent.messageType() == ChatMessageType.kText) {
                session.sendText(mContent.content(), 1);
            } else if (mContent.messageType() == ChatMessageType.kPicture) {
                session.transmitPicture(mContent.content(), mContent.isPictureUploaded(), 1);
            } else if (mContent.messageType() == ChatMessageType.kReadingShareCardMsg) {
                session.sendShareCard(mContent.content());
            }
        }
        // The toast, the event and the listener callback each happen once, after the loop, not
        // once per chat.
        ToastManager.showLENGTH_LONG(R.string.send_success);

        EventMessage msg = new EventMessage(EventType.ShareSuccess);
        EventBus.getDefault().post(msg);
        reportShareFinish();
        finish();
    }

    @Override
    protected void registerListeners() {
        // Needs mSearchBar from initViews and mAdapter from a successful initData.
        mSearchBar.setHint(getString(R.string.search));
        mSearchBar.showLeftSearchIcon(true);
        mSearchBar.setRightText(getString(R.string.multi_selection));
        mSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit filters the adapter again with the full current text; null becomes the
                // empty string.
                mAdapter.setTextFilter(s == null ? "" : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAdapter.setOnItemClickListener(new ShareChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChatInfo chatInfo, boolean multiSelectMode, boolean selectState) {
                // A selection change only relabels the button: single_selection when empty,
                // otherwise send_num with the count. When multiSelectMode is false, the tap is treated
                // as a one-chat pick and ends the screen.
                if (multiSelectMode) {
                    if (mAdapter.getSelectedChatInfos().isEmpty()) {
                        mSearchBar.setRightText(getString(R.string.single_selection));
                    } else {
                        mSearchBar.setRightText(getString(R.string.send_num, mAdapter.getSelectedChatInfos().size()));
                    }
                } else if (!bIsTransmit) {
                    // Single-tap share sends to the tapped chat only and posts ShareSuccess, as
                    // doTransmit does, but shows no toast.
                    AppComponentHolder.getAppComponent().getChatManager().getChatWithChatInfo(chatInfo, false)
                            .sendShareMessage(mContent.messageType(), mContent.isPictureUploaded(), mContent.content(), 1);
                    EventMessage msg = new EventMessage(EventType.ShareSuccess);
                    EventBus.getDefault().post(msg);
                    reportShareFinish();
                    finish();
                } else {
                    // Puts the tapped chat in a one-element list so the multi-select transmit path
                    // can be reused.
                    ArrayList<ChatInfo> chatInfos = new ArrayList<ChatInfo>();
                    chatInfos.add(chatInfo);
                    doTransmit(chatInfos);
                }
            }
        });
    }
}
