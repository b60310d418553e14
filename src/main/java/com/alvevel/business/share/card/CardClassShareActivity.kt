/*
 * Lets the user pick one of the groups requested with their own id as owner and sends the intent's
 * share content there. Pages arrive through CardClassShareViewModel. The observer in onCreate
 * appends each page to dataGroups, stores the server's offset, switches the no-network and no-data
 * views and ends the refresh. loadMore appends a loading placeholder that the observer removes
 * when the next result arrives. Tapping a group marks it as joined in GroupManager, sends the
 * content by message type, posts ShareSuccess on the EventBus and closes the screen.
 */
package com.alvevel.business.share.card

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.IdRes
import app.config.LayoutRes
import app.res.StringRes
import app.sharecard.CardGroupHolderFactory
import app.sharecard.CardGroupResult
import app.sharecard.CardLoadHolderFactory
import app.sharecard.CardLoadingItem
import app.sharecard.CardShareResult
import cn.cydevex.ui.ProgressDialogHelper
import cn.cydevex.ui.widget.dialog.ProgressForWhite
import cn.cydevex.util.DeviceUtil
import cn.weldalor.im.base.Group
import cn.weldalor.im.chat.ChatManager
import cn.weldalor.im.chat.ChatMessageType
import cn.weldalor.im.chat.group.GroupManager
import com.alvevel.business.app.AppComponentHolder
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.errorui.EngNoDataView
import com.alvevel.business.errorui.EngNoNetworkView
import com.alvevel.business.refresh.BaseMultipleAdapter
import com.alvevel.business.refresh.PicBaseRefreshRecycleView
import com.alvevel.business.share.RendaVelShareActivity
import com.alvevel.business.share.RendaVelShareContent
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastManager
import org.greenrobot.eventbus.EventBus

class CardClassShareActivity : BaseActivity(), BaseMultipleAdapter.ClickItemListener,
    PicBaseRefreshRecycleView.RefreshListener {

    private lateinit var refreshView: PicBaseRefreshRecycleView
    private lateinit var refreshAdapter: BaseMultipleAdapter<CardShareResult>
    /**
     * Same list instance the adapter renders; it mixes CardGroupResult rows with the single
     * loading placeholder.
     */
    private val dataGroups = ArrayList<CardShareResult>()
    private lateinit var palContent: RendaVelShareContent
    private var isTrans = false
    private var source: String = "picture_book"

    // 缺省内容
    private lateinit var noDataView: EngNoDataView
    private lateinit var noNetView: EngNoNetworkView

    // 页面偏移
    private var shareOffset = 0
    private var shareLimit = 10

    // 群主自己id
    private var selfUID = AppComponentHolder.getAppComponent().account.userId

    private lateinit var viewModel: CardClassShareViewModel

    /**
     * Returns false when the "share_content" extra is missing or not a RendaVelShareContent;
     * palContent is set only on the true path.
     */
    override fun initData(): Boolean {
        // The extra keys must match the ones written in openClassShare.
        val content = intent.getSerializableExtra("share_content")
        content ?: return false
        if (content is RendaVelShareContent) {
            this.palContent = content
            this.isTrans = intent.getBooleanExtra("trans", false)
            // When the extra is absent, toString on the null result gives the text "null", which
            // replaces the default source.
            this.source = intent.getStringExtra("Share_source").toString()
            return true
        }
        return false
    }

    override fun getLayoutResId(): Int {
        return LayoutRes.share_class_layout
    }

    override fun getViews() {}

    override fun initViews() {
        noDataView = findViewById(IdRes.class_share_no_data)
        noNetView = findViewById(IdRes.class_share_no_net)

        refreshView = findViewById(IdRes.class_share_list)
        refreshView.addRefreshListener(this)
        refreshView.setLayoutManager(LinearLayoutManager(this))
        val dp9 = DeviceUtil.dpToPx(9f, this)

        // Only the row at the last index of dataGroups gets 9dp of bottom space; while the loading
        // placeholder is last, it is the one padded.
        refreshView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val currentPos = parent.getChildLayoutPosition(view)
                if (currentPos == dataGroups.size - 1) {
                    outRect.bottom = dp9
                }
            }
        })

        this.refreshAdapter = BaseMultipleAdapter(this, dataGroups)
        refreshAdapter.register(CardLoadingItem::class.java, CardLoadHolderFactory())
        refreshAdapter.register(CardGroupResult::class.java, CardGroupHolderFactory())
        refreshView.setAdapter(refreshAdapter)

        noDataView.updateText(resources.getString(StringRes.eng_data_error_share_content))

        // Retry asks again for the stored offset, so a failed first page is requested from 0
        // again.
        noNetView.setRefreshClickListener {
            viewModel.getGroups(shareOffset, shareLimit, selfUID)
        }
    }

    override fun registerListeners() {}

    /**
     * Rows are only appended, never cleared, so the list grows page by page.
     */
    private fun updateGroupView(groupList: List<Group>) {
        for (group in groupList) {
            dataGroups.add(CardGroupResult(group))
        }

        refreshAdapter.notifyDataSetChanged()
    }

    override fun pullRefresh() {
    }

    /**
     * The placeholder is shown first so the observer's removeLoadingView has something to take out
     * when the page returns.
     */
    override fun loadMore() {
        addLoadingView()
        viewModel.getGroups(shareOffset, shareLimit, selfUID)
    }

    override fun onClickItem(item: Any?) {
        // The click is reported with the source before the item type is checked.
        reportClassClick(source)
        if (item is CardGroupResult) {
            openGroupActivity(item.group)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(CardClassShareViewModel::class.java)
        // The observer is attached before super.onCreate and before the first request is issued.
        viewModel.groupsData.observe(this, { groupBean ->
            removeLoadingView()
            if (ProgressDialogHelper.isShowing(this, IdRes.id_progress_for_white)) {
                ProgressDialogHelper.dismiss(this, IdRes.id_progress_for_white)
            }
            // A successful response whose "ent" or "items" is empty also lands here, because
            // transNet2ClassList attaches the response's error bean in that case; earlier pages
            // stay visible and only an empty list shows the no-network view.
            if (null != groupBean.error) {
                if (dataGroups.isEmpty()) {
                    noNetView.visibility = View.VISIBLE
                }
                ToastManager.showLENGTH_SHORT(groupBean.error?.errorMsg)
            } else {
                noNetView.visibility = View.GONE
                groupBean.groups?.let {
                    updateGroupView(it)
                    // For example, an "items" value of "[]" adds no rows, so a first page that is
                    // empty shows the no-data view.
                    if (dataGroups.isEmpty()) {
                        noDataView.visibility = View.VISIBLE
                    }
                }

                groupBean.hasMore?.let {
                    refreshView.setHasMore(it)
                }

                // The next loadMore sends whatever offset the server returned here.
                groupBean.offset?.let {
                    shareOffset = it
                }
            }
            // Called on both branches, so the refresh view always leaves its loading state after a
            // response.
            refreshView.finishRequest()
        })
        super.onCreate(savedInstanceState)

        viewModel.getGroups(shareOffset, shareLimit, selfUID)

        // The dialog is dismissed by the observer only if it is still showing when a result
        // arrives.
        ProgressDialogHelper.showProgressDialog(
            this,
            IdRes.id_progress_for_white,
            { activity -> ProgressForWhite(activity) },
            getString(StringRes.loading)
        )
    }

    private fun openGroupActivity(group: Group) {
        // Muting blocks sharing only into groups the user does not own.
        if (group.isShutup && !group.isMyGroup) {
            ToastManager.showLENGTH_SHORT("群主已开启全员禁言！")
            return
        }

        GroupManager.instance().updateGroup(group.baseToJson())
        GroupManager.instance().setIsMember(group.id(), true)
        val chatInfo = ChatManager.instance().getChatInfoWithGroup(group)
        val rendavelChat = AppComponentHolder.getAppComponent()
            .chatManager
            .getChatWithChatInfo(chatInfo, false)
        // Only share cards, text and pictures are sent; any other type sends nothing but still
        // shows success, posts the event and finishes.
        if (palContent.messageType() == ChatMessageType.kReadingShareCardMsg) {
            rendavelChat.sendShareCard(palContent.content())
        } else if (palContent.messageType() == ChatMessageType.kText) {
            rendavelChat.sendText(palContent.content(), 1)
        } else if (palContent.messageType() == ChatMessageType.kPicture) {
            val pictureUrl = palContent.content()
            val pictureUploaded = palContent.isPictureUploaded
            rendavelChat.transmitPicture(pictureUrl, pictureUploaded, 1)
        }

        ToastManager.showLENGTH_LONG(StringRes.send_success)
        EventBus.getDefault()
            .post(EventMessage<Any>(RendaVelShareActivity.EventType.ShareSuccess))
        finish()
    }

    /**
     * One shared instance lets contains and remove find the placeholder among the group rows.
     */
    private val CARD_LOADING_ITEM = CardLoadingItem()

    // 增加loading
    private fun addLoadingView() {
        // Removing before adding keeps a single placeholder and moves it to the end of the list.
        if (dataGroups.contains(CARD_LOADING_ITEM)) {
            dataGroups.remove(CARD_LOADING_ITEM)
        }
        dataGroups.add(CARD_LOADING_ITEM)
        refreshAdapter.notifyDataSetChanged()
    }

    // 去除loading
    private fun removeLoadingView() {
        // 有loading则移除loading刷新
        if (dataGroups.contains(CARD_LOADING_ITEM)) {
            dataGroups.remove(CARD_LOADING_ITEM)
            refreshAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Writes the three extras that initData reads back; isTrans and source travel under "trans"
     * and "Share_source".
     */
    companion object {
        @JvmStatic
        fun openClassShare(context: Activity, content: RendaVelShareContent, isTrans: Boolean, source: String) {
            val intent = Intent(context, CardClassShareActivity::class.java)
            intent.putExtra("share_content", content)
            intent.putExtra("trans", isTrans)
            intent.putExtra("Share_source", source)
            context.startActivity(intent)
        }
    }
}
