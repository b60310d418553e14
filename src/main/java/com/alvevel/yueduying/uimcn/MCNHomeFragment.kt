/*
 * Hosts a tab's web page and lays native players over it: the top container fl_video holds the
 * loading placeholder, the error page, a video player or a top audio player, and the bottom
 * container fl_bottom holds a bottom audio bar. The page drives playback through the callback
 * methods this fragment receives as the callback handed to MCNWebRegister. Video first shows the
 * placeholder, then fetches chapter detail through MCNHomeViewModel, whose LiveData observer picks
 * a definition URL and starts the player. EventBus events carry progress, pauses, definition
 * switches and player errors back; progress is forwarded to the page and submitted through
 * CampServerApi. Values the page sends before the bottom player exists wait in pending fields, and
 * a finished login syncs cookies and reloads the page either at once or on the next resume.
 */
package com.alvevel.yueduying.uimcn

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import listener.McnAccountListener
import app.video.BandwidthDetector
import app.video.VideoDataSelector
import event.NetworkRestoredEvent
import events.PlayerPositionEvent
import event.PlaybackPausedEvent
import event.PlaybackProgressEvent
import event.ResolutionEvent
import events.ForegroundEvent
import event.UserPresentEvent
import events.CloseErrorEvent
import uievent.ClosePipEvent
import event.LoginFinishEvent
import app.server.camp.CampServerApi
import com.obvalia.utils.AppContext2
import cn.cydevex.webview.BaseWebView
import cn.cydevex.webview.WebViewActivityDelegate
import cn.cydevex.webview.WebViewFragment
import com.alvevel.base.ui.model.AudioPlayBean
import com.alvevel.base.ui.model.PlayListParser
import com.alvevel.base.ui.model.ReportParams
import com.alvevel.base.ui.model.VideoBizParams
import com.alvevel.base.ui.model.VideoRect
import com.alvevel.base.utils.PreferenceUtils
import com.alvevel.base.utils.ScreenOrientation
import com.alvevel.business.app.AndroidBug5497Workaround
import com.alvevel.media.video.controller.VideoControlCallback
import com.alvevel.media.video.model.ChapterDetail.VideoData
import com.alvevel.media.video.ui.AbstractControlView
import com.alvevel.media.video.ui.CommonControlView
import com.alvevel.media.video.ui.VideoPlayFragment
import com.alvevel.yueduying.manager.AnalyticsKeys
import com.alvevel.yueduying.ui.LoginActivity
import com.alvevel.yueduying.ui.OneKeyLoginActivity
import com.alvevel.yueduying.ui.SingSongActivity
import com.alvevel.yueduying.uimcn.audio.AudioPlayBottomFragment
import com.alvevel.yueduying.uimcn.audio.AudioPlayFragment
import com.alvevel.yueduying.uimcn.audio.NetErrorFragment
import com.alvevel.yueduying.uimcn.audio.SeatPlayFragment
import com.alvevel.yueduying.uimcn.home.MCNHomeViewModel
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher
import com.alvevel.yueduying.utils.AudioCallbackUtils
import com.alvevel.yueduying.utils.StatusBarUtil
import com.alvevel.yueduying.utils.ViewUtils
import com.alvevel.yueduying.web.MCNWebRegister
import com.alvevel.yueduying.web.WebViewHandlerRegister
import com.google.gson.Gson
import com.weldalor.tongchuangxuetang.R
import com.obvalia.account.AccountManager
import com.obvalia.account.onekeylogin.OneKeyLogin
import com.obvalia.data.EventReporter
import com.obvalia.log.JsonMap
import com.obvalia.utils.DeviceUtils
import com.obvalia.utils.Logger
import com.obvalia.utils.toast.ToastManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Objects
import kotlin.math.ceil

/**
 * The player, control and account interfaces let the web bridge and the child players call
 * straight into this fragment; as PhoneInfoListener it is also the listener passed to
 * OneKeyLogin.init in onToLoginActivity.
 */
class MCNHomeFragment : WebViewFragment(), VideoControlCallback, VideoPlayFragment.PlaybackCallback,
    McnAccountListener,
    OneKeyLogin.PhoneInfoListener {
    /**
     * Asks OneKeyLogin for phone info and opens OneKeyLoginActivity when the code equals
     * GET_PHONE_INFO_SUC, otherwise the ordinary LoginActivity; the choice is made inside the
     * callback, when the result arrives.
     */
    private fun getShanYanStatus() {
        OneKeyLogin.getPhoneInfo { code, _ ->
            if (code == OneKeyLogin.GET_PHONE_INFO_SUC) {
                startActivity(Intent(requireActivity(), OneKeyLoginActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            }
        }
    }

    /**
     * Makes the same choice as getShanYanStatus, but for results delivered to this fragment as the
     * listener given to OneKeyLogin.init.
     */
    override fun getPhoneInfo(code: Int, result: String?) {
        if(code== OneKeyLogin.GET_PHONE_INFO_SUC){
            startActivity(Intent(requireActivity(),OneKeyLoginActivity::class.java))
        }else{
            startActivity(Intent(requireActivity(),LoginActivity::class.java))
        }
    }
    private var isVideoAudioPlayActivity = false
    /**
     * Set to true by onShowVideo, and nothing in this class sets it back to false; while true,
     * reloads run at once instead of after 100 ms, and definition switches show a toast.
     */
    private var isPlayActivity = false

    /**
     * Cached copy of the base class's wvWebPage, read again in onResume and in the reload paths,
     * and set to null in onDestroyView so no WebView outlives the view.
     */
    private var baseWebView: BaseWebView? = null
    //当前播放的视频
    private var currentPlayVideo: AudioPlayBean? = null

    //专门用来记录最后未播放完的
    private var destroyCurrentMills = 0
    /**
     * Together with destroyCurrentMills, holds the position and total length in ms from the last
     * onPlayStatusChange that reported playing; onDestroyRecordSubmitData turns the pair into the
     * final percent submitted.
     */
    private var destroyTotalMills = 0

    /**
     * Wall-clock ms of the last progress forward to the page; onMessageEvent passes an event only
     * when more than 1000 ms have gone by, and 0 lets the next event through at once.
     */
    private var lastPlayingCallbackTime: Long = 0

    /**
     * Wall-clock ms of the last progress submission from onPlayStatusChange, which submits only
     * when more than 5000 ms have passed since this value.
     */
    private var lastNativeCallbackTime: Long = 0

    //上次播放到的位置（秒）
    private var lastTime = 0f

    /**
     * 底部播放的fragment
     */
    private var audioPlayBottomFragment: AudioPlayBottomFragment? = null

    /**
     * 顶部音频播放的fragment
     */
    private var audioPlayFragment: AudioPlayFragment? = null

    //顶部视频播放的fragment
    private var videoFragment: VideoPlayFragment? = null

    //顶部加载占位
    private var seatPlayFragment: SeatPlayFragment? = null

    //网络失败
    private var netErrorFragment: NetErrorFragment? = null

    /**
     * Created only in addVideoFragment when the video fragment is first added; it carries the
     * definition list, the speed and the snapshot actions, so those calls do nothing before a
     * video has played.
     */
    private var controlView: CommonControlView? = null

    /**
     * Made once per view in registerWebBridge and released in onDestroyView.
     */
    private var mcnWebViewHelper: WebViewActivityDelegate? = null

    private var mcnWebRegister: MCNWebRegister? = null

    /**
     * Exists only when the tab URL carries the layout flag checked in
     * initAndroidBug5497Workaround, or after a top audio start rebuilds it; it is destroyed with
     * the view.
     */
    private var androidBug5497Workaround: AndroidBug5497Workaround? = null

    /**
     * Scoped to this fragment by ViewModelProvider(this), so the same instance comes back after
     * the view is recreated; the field is set to null in clearDestroy and assigned again in
     * onViewCreated.
     */
    private var mcnHomeViewModel: MCNHomeViewModel? = null

    //切换视频清晰度选择器
    private var videoQualitySelector: VideoDataSelector? = null

    /**
     * Top player container from onCreateView; it can hold the placeholder, error, video and top
     * audio fragments at once, and setPlayZoneHeightAndMarginTop sizes it.
     */
    private var flVideo: FrameLayout? = null

    /**
     * Bottom player container, placed at the bottom of the root and holding only
     * AudioPlayBottomFragment.
     */
    private var flBottom: FrameLayout? = null

    /**
     * Looked up in the host activity, not in this view, so it is null when the activity has no
     * fl_update view; it is only handed on to MCNWebRegister.
     */
    private var flContainer: FrameLayout? = null

    /**
     * 是否横屏
     */
    private var isLandStatus = false

    /**
     * Request of the last top video or top audio play, kept so that retries, definition switches,
     * full screen changes and fallback playback can reuse its url, rect and biz_params;
     * playNextVideo overwrites its fields in place.
     */
    private var params: JsonMap? = null

    private var tabUrl: String = ""

    //针对7.5寸平板进行适配
    private var isPadDevice = false

    //是否有手动切换清晰度
    private var userResolution: String? = null

    //播放列表
    private var videoPlayList: MutableList<AudioPlayBean>? = null


    /**
     * True only when newInstance was called with isHome; it gates the timer reset in
     * initTimerData.
     */
    private var isHomeTab = false

    //保存参数，以便在组件初始化后设置
    private var pendingNewsId: Int? = null
    private var pendingStartLevel: Int? = null
    /**
     * A value of -1 means no loop mode is waiting; pendingListLoopCount is stored and cleared
     * together with it, so the two are always applied as a pair.
     */
    private var pendingLoopMode: Int = -1
    private var pendingListLoopCount: Int = -1
    /**
     * For this and the two fields below, null means nothing is waiting; each setter keeps only the
     * latest value given while no bottom player exists.
     */
    private var pendingNewsLevelsList: List<Int>? = null
    private var pendingPlayContent: Int? = null
    private var pendingSkipStart: Boolean? = null

    //需要在生命周期重新启动时重新加载WebView
    private var needReloadOnResume = false

    /**
     * Argument keys are used only between newInstance and onCreate.
     */
    companion object {
        private const val ARG_URL = "arg_url"
        private const val ARG_IS_HOME = "arg_is_home"

        /**
         * Stores the tab URL and home flag in the fragment arguments rather than in fields, so the
         * platform can restore them when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(url: String, isHome: Boolean = false): MCNHomeFragment {
            val fragment = MCNHomeFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putBoolean(ARG_IS_HOME, isHome)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tabUrl = it.getString(ARG_URL,"")
            isHomeTab = it.getBoolean(ARG_IS_HOME, false)
        }
        // Read once per fragment instance from the device size, not from the current orientation.
        isPadDevice = DeviceUtils.isOver7d5InchDevice(requireContext())
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Drops the view-bound helpers in a fixed order: the keyboard workaround, then the WebView's
     * cache, history and form data while the reference still exists, then the bridge register and
     * WebView helper, and last the player state in clearDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        androidBug5497Workaround?.destory()
        androidBug5497Workaround = null
        // 清理WebView的缓存和记录
        baseWebView?.let { webView ->
            // 清除该WebView实例的缓存
            webView.clearCache(true)
            // 清除浏览历史
            webView.clearHistory()
            // 清除表单数据
            webView.clearFormData()
        }
        baseWebView = null
        this.mcnWebRegister?.release()
        this.mcnWebRegister = null
        this.mcnWebViewHelper?.release()
        mcnWebViewHelper = null
        //清空引用对象，防止持有
        this.clearDestroy()
    }

    /**
     * 这个销毁的时候需要干的事
     */
    private fun clearDestroy() {
        // Player fragment fields are set to null so the add methods build fresh fragments for the
        // next view instead of reusing ones tied to the destroyed containers.
        params = null
        mcnHomeViewModel = null
        videoFragment = null
        audioPlayFragment = null
        audioPlayBottomFragment = null
        pendingNewsId = null
        pendingStartLevel = null
        pendingLoopMode = -1
        pendingListLoopCount = -1
        pendingNewsLevelsList = null
        videoPlayList?.clear()
        videoPlayList = null
        // Must run before currentPlayVideo is set to null, because recordSubmitData returns early
        // when there is no current video and the final progress would not be sent.
        this.onDestroyRecordSubmitData()
        currentPlayVideo = null
    }

    /**
     * Only defers to the base class; geometry for full screen is applied by onLandScreenRequest,
     * not here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /** The camera photo of utils.openPhotoLibrary, handed on by MCNMainTabActivity. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without a registered bridge there is no photo request to deliver, so the result is
        // dropped.
        val register = mcnWebRegister ?: return
        if (requestCode == register.REQUEST_TAKE_PHOTO_CODE) {
            register.dialog?.dismiss()
            // Both the captured file and the page callback must exist; the ViewModel then receives
            // the file's absolute path together with the callback, and any other request code is
            // ignored here.
            val imageFile = register.imageFile ?: return
            val callback = register.photoCallback ?: return
            mcnHomeViewModel?.uploadCameraImgToWeb(callback, imageFile.absolutePath)
        }
    }

    /**
     * The page with this tab's player containers over it: the players are this fragment's children,
     * and the page's root hides alone while a video plays full screen.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Children are added in drawing order: the base page first, then fl_video, then fl_bottom
        // at bottom gravity, so both player containers draw over the page; each starts with
        // WRAP_CONTENT height until setPlayZoneHeightAndMarginTop sets it, and the ids must match
        // the ones used in the child transactions.
        val root = FrameLayout(inflater.context)
        root.addView(super.onCreateView(inflater, root, savedInstanceState))
        root.addView(FrameLayout(inflater.context).apply { id = R.id.fl_video },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(FrameLayout(inflater.context).apply { id = R.id.fl_bottom },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return root
    }

    /**
     * Order matters: the containers are found first, the ViewModel exists before its observer is
     * attached, and the bridge is registered last, so page callbacks arriving early find
     * containers and ViewModel ready; the observer uses viewLifecycleOwner and so stops with the
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flVideo = view.findViewById(R.id.fl_video)
        flBottom = view.findViewById(R.id.fl_bottom)
        flContainer = activity?.findViewById(R.id.fl_update)
        //初始化视频数据的ViewModel
        mcnHomeViewModel = ViewModelProvider(this).get(MCNHomeViewModel::class.java)
        //注册更新的数据
        viewModelRegisterListeners()
        //设置5497
        initAndroidBug5497Workaround()
        //注册WebView
        registerWebBridge()
    }

    /**
     * 注册WebBridge，以获得js交互事件
     */
    private fun registerWebBridge() {
        // baseWebView is updated even when the page is null, and in that case nothing is
        // registered.
        val webView = wvWebPage
        baseWebView = webView
        if (webView == null) {
            return
        }
        val context = activity ?: return
        // A register left from this view is reused; onDestroyView sets it to null, so each new
        // view gets a new one.
        if (this.mcnWebRegister == null) {
            this.mcnWebRegister = MCNWebRegister()
        }
        this.mcnWebRegister?.registerWebBridge(
            webView,
            this.flContainer,
            context, this, this
        )
        if (this.mcnWebViewHelper == null) {
            this.mcnWebViewHelper =
                WebViewHandlerRegister().newInstance(context, webView)

        }
    }

    /**
     * 视图层数据注册
     */
    private fun viewModelRegisterListeners() {
        // Three outcomes: null detail goes to videoNetDataError; two or more definitions fill the
        // control view and choose a URL; zero or one definition also goes to videoNetDataError,
        // which plays the url from params instead.
        mcnHomeViewModel?.chapterDetailLivaData?.observe(viewLifecycleOwner) { data ->
            //1.判断是否取到了视频
            if (data == null) {
                videoNetDataError()
                return@observe
            }
            //2.判断是是否有多个清晰度
            if (data.videoDatas != null && data.videoDatas!!.size >= 2) {
                // The control view receives true here and false in videoNetDataError, so the
                // definition control state follows whether a choice of definitions exists.
                controlView?.hideResolution(true)
                controlView?.showResolutionDetailUI(data.videoDatas)
                chooseSuitableVideoUrl(data.videoDatas!!)
                return@observe
            }
            //3.清晰度不足两个
            videoNetDataError()
        }
    }

    /**
     * Order of steps: the timer reset, then WebView resume and redraw when this fragment is shown,
     * then any reload requested by a login, then the error view for main tab hosts.
     */
    override fun onResume() {
        super.onResume()
        initTimerData()
        // Only an added, visible fragment in a live activity resumes its WebView, so hidden tabs
        // stay paused.
        if (isAdded() && !isHidden() && !activity?.isFinishing!!) {
            baseWebView = wvWebPage
            if (baseWebView != null) {
                // Exceptions from resuming or refreshing are caught and dropped, so onResume
                // continues to the reload and error steps.
                try {
                    // 恢复WebView的所有活动
                    baseWebView?.onResume()
                    baseWebView?.resumeTimers()

                    // 智能刷新WebView
                    smartRefreshWebView(baseWebView!!)

                } catch (t: Exception) {
                }
            }
        }

        // 如果标记需要重新加载，则重新加载WebView
        if (needReloadOnResume) {
            // The flag is cleared before reloading, so one login leads to one reload on resume.
            needReloadOnResume = false
            baseWebView = wvWebPage
            if (baseWebView != null) {
                // 如果是播放页，直接reload；否则使用post确保在UI线程执行
                if (isPlayActivity) {
                    baseWebView!!.reload()
                } else {
                    // The delayed reload checks again that the fragment is still added and the
                    // activity not finishing, since either can change within the 100 ms; it also
                    // reports a LOGIN_SUCCESS_TAG event.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isAdded() && activity?.isFinishing != true) {
                            EventReporter.reportEvent(
                                AnalyticsKeys.LOGIN_SUCCESS_TAG,
                                "当前页面刷新-显示"
                            )
                            wvWebPage?.reload()
                        }
                    }, 100)
                }
            }
        }

        // 只在主Tab的Activity中显示错误页
        if (isInMainTabActivity()) {
            // The error view is hidden in onPause and shown again here while the base class still
            // reports a load error.
            if (ismLoadError()) {
                showErrorView()
            }
        }
    }

    /**
     * Paired with onResume, so a lasting load error is shown each time this tab comes back.
     */
    override fun onPause() {
        super.onPause()
        if (isInMainTabActivity()) {
            hideErrorView()
        }
    }

    /**
     * 初始化计时器
     */
    private fun initTimerData() {
        // Only the home tab sets remainingMillis and TimerType to 0, and it does so on every
        // resume; other tabs leave both values unchanged.
        if (isHomeTab) {
            AnalyticsKeys.remainingMillis = 0
            AnalyticsKeys.TimerType = 0
        }
    }

    /**
     * 智能刷新WebView
     * 尝试多种方式来恢复被冻结的WebView内容
     */
    private fun smartRefreshWebView(webView: BaseWebView) {
        // Checks attachment both now and inside the delayed runnable, because the fragment can be
        // removed during the 100 ms wait.
        if (!isAdded() || activity?.isFinishing == true) {
            return
        }

        // 延迟一小段时间，让系统有时间处理其他事件
        webView.postDelayed({
            if (!isAdded() || activity?.isFinishing == true) {
                return@postDelayed
            }

            // The simulated touch fallback runs only when the call throws on the Kotlin side;
            // errors inside the page script are caught by the script itself.
            try {
                // 方式1: 尝试使用JavaScript触发重绘
                triggerWebViewRedrawByJS(webView);

            } catch (t: Exception) {
                // 如果JS方式失败，使用触摸事件方式
                simulateTouchEventToRefreshView()
                t.printStackTrace()
            }
        }, 100) // 延迟100ms,给其他刷新操作机会先执行
    }

    /**
     * 方式1: 通过JavaScript触发重绘
     * 这个方法通过执行一段JS代码来触发WebView重绘
     */
    private fun triggerWebViewRedrawByJS(webView: BaseWebView) {
        // The script hides and restores body.style.display with a read of offsetHeight in between
        // to force a layout, then dispatches resize and visibilitychange events for page
        // listeners, and swallows its own errors.
        if (!isAdded() || activity?.isFinishing == true) {
            return
        }

        try {
            // 执行一段不影响页面的JavaScript代码来触发重绘
            // 使用一个空操作但足够触发布局重新计算的代码
            val js = """
                (function() {
                    try {
                        // 方法1: 触发一次微小的样式变化来强制重绘
                        var body = document.body;
                        if (body) {
                            var originalDisplay = body.style.display;
                            body.style.display = 'none';
                            // 强制重排
                            body.offsetHeight;
                            body.style.display = originalDisplay;
                        }
                        
                        // 方法2: 触发window resize事件（很多页面会监听这个事件来刷新）
                        if (window.dispatchEvent) {
                            window.dispatchEvent(new Event('resize'));
                        }
                        
                        // 方法3: 触发visibilitychange事件
                        if (document.dispatchEvent) {
                            document.dispatchEvent(new Event('visibilitychange'));
                        }
                    } catch(e) {
                        // 忽略错误
                    }
                })();
            """.trimIndent()

            // The result callback is null, so the script's return value is ignored.
            webView.evaluateJavascript(js, null)

            // 同时调用native方法确保重绘
            webView.postDelayed({
                // Fifty ms later the native view is also invalidated, again only while the
                // fragment is added and the activity not finishing.
                if (isAdded() && activity?.isFinishing != true) {
                    try {
                        // 强制重绘
                        webView.invalidate()
                        webView.postInvalidate()
                    } catch (e: Exception) {
                    }
                }
            }, 50)

        } catch (e: Exception) {
            Logger.e("triggerWebViewRedrawByJS error: " + e.message)
            e.printStackTrace()
        }
    }


    /**
     * Makes the same calls as onPauseVideo with false instead of true; each player that exists
     * receives it.
     */
    override fun onResumeVideo() {
        if (controlView != null) {
            controlView?.clickPauseOrPlay(false)
        }
        if (audioPlayFragment != null) {
            audioPlayFragment?.onPauseOrPlay(false)
        }
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment?.onPauseOrPlay(false)
        }
    }

    override fun onPauseVideo() {
        if (controlView != null) {
            controlView?.clickPauseOrPlay(true)
        }
        if (audioPlayFragment != null) {
            audioPlayFragment?.onPauseOrPlay(true)
        }
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment?.onPauseOrPlay(true)
        }
    }

    override fun onFullScreen() {

    }

    /**
     * Only the video control view handles snapshots; the audio players are not asked.
     */
    override fun onSnapshotVideo() {
        controlView?.onScreenCapture()

    }

    /**
     * Unlike onHiddenPlay, this also pauses the players and resets them to the start.
     */
    override fun onHideVideo(isHidden: Boolean) {
        stopAndResetFragment(isHidden)
    }

    /**
     * 停止和重置音频
     */
    private fun stopAndResetFragment(isHidden: Boolean) {
        // Top video and top audio share flVideo, so either one sets its visibility; each player is
        // touched only while this fragment is added and its activity not destroyed.
        val visibility = if (isHidden) View.GONE else View.VISIBLE
        if (videoFragment != null && isAdded()) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                videoFragment?.pauseAndResetToStart()
                flVideo?.visibility = visibility
            }
        }
        if (audioPlayFragment != null && isAdded()) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                audioPlayFragment?.pauseAndResetToStart()
                flVideo?.visibility = visibility
            }
        }
        if (audioPlayBottomFragment != null && isAdded()) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                audioPlayBottomFragment?.pauseAndResetToStart()
                flBottom?.visibility = visibility
            }
        }
    }

    /**
     * Handled only when hosted by MCNMainTabActivity; in any other activity the request is
     * ignored.
     */
    override fun onHiddenBottomNav(isShow: Boolean) {
        val activity = activity
        val mainActivity = if (activity is MCNMainTabActivity) activity else null
        mainActivity?.onHomeHiddenBottomNav(isShow)
    }


    /**
     * Changes container visibility only; playback goes on. flVideo is toggled when a video or
     * control view exists or a top audio player exists, and flBottom when a bottom player exists.
     */
    override fun onHiddenPlay(isHidden: Boolean) {
        val visibility = if (isHidden) View.GONE else View.VISIBLE
        if (controlView != null || videoFragment != null) {
            flVideo?.visibility = visibility
        }
        if (audioPlayFragment != null) {
            flVideo?.visibility = visibility
        }
        if (audioPlayBottomFragment != null) {
            flBottom?.visibility = visibility
        }
    }

    /**
     * The three ints travel in one bundle under activity_extra, and the keys must match what
     * SingSongActivity reads.
     */
    override fun onToSingSongActivity(seriesId: Int, id: Int, type: Int) {
        val bundle = Bundle()
        bundle.putInt("activity_extra_series_key", seriesId)
        bundle.putInt("activity_extra_lecture_key", id)
        bundle.putInt("activity_extra_params_key", type)
        val intent = Intent(requireActivity(), SingSongActivity::class.java)
        intent.putExtra("activity_extra", bundle)
        startActivity(intent)
    }

    /**
     * The base error view gets a bottom margin so it is not covered by what sits in the lowest 49
     * dp.
     */
    override fun showErrorView() {
        super.showErrorView()
        applyNoNetMarginBottom()
    }

    /**
     * 49 dp turns into pixels by screen density, for example 147 px at density 3.0; the margin is
     * applied now and again in a posted runnable, so layout params replaced in between also
     * receive it.
     */
    private fun applyNoNetMarginBottom() {
        val marginBottom =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                49f,
                resources.displayMetrics
            ).toInt()
        applyBottomMargin(marginBottom)
        llNoNet.post { applyBottomMargin(marginBottom) }
    }

    /**
     * Uses the existing MarginLayoutParams, or wraps the current params (or MATCH_PARENT by
     * WRAP_CONTENT when none) in new MarginLayoutParams when the view has a ViewGroup parent; with
     * no such parent it returns unchanged.
     */
    private fun applyBottomMargin(margin: Int) {
        val layoutParams = llNoNet.layoutParams
        val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
            ?: (llNoNet.parent as? ViewGroup)?.let {
                ViewGroup.MarginLayoutParams(
                    layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            ?: return
        marginParams.bottomMargin = margin
        llNoNet.layoutParams = marginParams
        llNoNet.requestLayout()
        (llNoNet.parent as? View)?.requestLayout()
    }

    /**
     * Shows NetErrorFragment in fl_video and lays it out from the last play request.
     */
    override fun showPlayErrorView() {
        addNetErrorFragment(params)
    }

    /**
     * 1 占位/错误页 2 顶部音频 3 视频 4 底部
     *
     */
    private fun setPlayZoneHeightAndMarginTop(
        status: Int,
        params: JsonMap?,
        isLand: Boolean
    ) {
        // Without a context nothing is laid out.
        val context = context ?: return

        // The status chooses the status bar style and geometry: 1 and 3 share the same black
        // status bar and sizing, 2 makes the status bar immersive for top audio, and 4 only pins
        // the bottom container to the bottom.
        when (status) {
            1 -> {
                val activity = activity
                if (activity != null) {
                    StatusBarUtil.setStatusBarBlack(activity)
                }
                val videoContainer = flVideo
                if (videoContainer != null) {
                    val layoutParams =
                        videoContainer.layoutParams as FrameLayout.LayoutParams
                    // Devices passing isOver7d5InchDevice size by aspect ratio across the screen;
                    // other devices use the page's rect height in dp.
                    if (DeviceUtils.isOver7d5InchDevice(context)) {
                        // Full screen on such a device: height fills the parent and width takes
                        // the screen height, so the player spans the long side after rotation.
                        if (isLand) {
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams.width = DeviceUtils.getDeviceScreenHeight(context)
                            layoutParams.topMargin = DeviceUtils.dpToPx(0f, context)
                            layoutParams.leftMargin = 0
                        } else {
                            // Without a rect in params the container keeps its previous size; the
                            // rect is JSON parsed into VideoRect.
                            val rectStr = params?.getString("rect", "") ?: ""
                            if (!TextUtils.isEmpty(rectStr)) {
                                val rect = Gson().fromJson(rectStr, VideoRect::class.java)

                                if (ScreenOrientation.currentOrientationLand(context)) {
                                    // Height keeps the rect's aspect ratio across the screen
                                    // width; for example width 1200 with a rect of 375 by 211
                                    // gives 1200 / (375 / 211), about 675.
                                    layoutParams.height =
                                        (DeviceUtils.getDeviceScreenWidth(context) / (rect.width.toFloat() / rect.height.toFloat())).toInt()
                                    val screenH = DeviceUtils.getDeviceScreenHeight(context)
                                    val screenW = DeviceUtils.getDeviceScreenWidth(context)
                                    layoutParams.width = screenW

                                    // The top margin is the WebView's y in the window, less the
                                    // status bar height when above 0; for example y 88 with a
                                    // status bar of 72 gives 16.
                                    var topMargin =
                                        baseWebView?.let { ViewUtils.getLocationInWindow(it) } ?: 0
                                    if (topMargin > 0) {
                                        topMargin -= DeviceUtils.getStatusBarHeight(context)
                                    }

                                    layoutParams.topMargin = topMargin
                                    // Equal side margins of half the difference between screen
                                    // height and width; for example 1920 and 1200 give 360 on each
                                    // side.
                                    layoutParams.rightMargin = (screenH - screenW) / 2
                                    layoutParams.leftMargin = layoutParams.rightMargin
                                } else {
                                    layoutParams.height =
                                        (DeviceUtils.getDeviceScreenWidth(context) / (rect.width.toFloat() / rect.height.toFloat())).toInt()
                                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                                    layoutParams.topMargin = DeviceUtils.dpToPx(0f, context)
                                    layoutParams.leftMargin = 0
                                    layoutParams.rightMargin = 0
                                }
                            }
                        }
                    } else {
                        // Phone full screen: the container height takes the screen width, and the
                        // width is left as it was.
                        if (isLand) {
                            layoutParams.height = DeviceUtils.getDeviceScreenWidth(context)
                            layoutParams.topMargin = DeviceUtils.dpToPx(0f, context)
                        } else {
                            val rectStr = params?.getString("rect", "") ?: ""
                            if (!TextUtils.isEmpty(rectStr)) {
                                val rect = Gson().fromJson(rectStr, VideoRect::class.java)

                                // Portrait phones use the page's rect height directly, converted
                                // from dp to pixels.
                                layoutParams.height = DeviceUtils.dpToPx(rect.height, context)

                                var topMargin =
                                    baseWebView?.let { ViewUtils.getLocationInWindow(it) } ?: 0
                                if (topMargin > 0) {
                                    topMargin -= DeviceUtils.getStatusBarHeight(context)
                                }
                                layoutParams.topMargin = topMargin
                            }
                        }
                    }
                    videoContainer.layoutParams = layoutParams
                }
            }

            2 -> {
                val activity = activity
                if (activity != null) {
                    StatusBarUtil.setStatusBarImmersive(activity)
                }
                val videoContainer = flVideo
                if (videoContainer != null) {
                    val layoutParams =
                        videoContainer.layoutParams as FrameLayout.LayoutParams
                    // Status 2 changes nothing when params has no rect, and then leaves the
                    // container as it was.
                    if (params != null && !TextUtils.isEmpty(
                            params.getString("rect", "")
                        )
                    ) {
                        val rect =
                            Gson().fromJson(
                                params.getString("rect", ""),
                                VideoRect::class.java
                            )
                        if (DeviceUtils.isOver7d5InchDevice(context)) {
                            if (ScreenOrientation.currentOrientationLand(context)) {
                                layoutParams.height =
                                    (DeviceUtils.getDeviceScreenWidth(context) / (rect.width.toFloat() / rect.height.toFloat())).toInt()
                                val screenH = DeviceUtils.getDeviceScreenHeight(context)
                                val screenW = DeviceUtils.getDeviceScreenWidth(context)
                                layoutParams.width = screenW

                                val topMargin =
                                    (baseWebView?.let { ViewUtils.getLocationInWindow(it) } ?: 0)
                                // As in statuses 1 and 3, the status bar height is subtracted
                                // only when the WebView is below the top.
                                layoutParams.topMargin =
                                    if (topMargin > 0) topMargin - DeviceUtils.getStatusBarHeight(context) else topMargin

                                layoutParams.rightMargin = (screenH - screenW) / 2
                                layoutParams.leftMargin = layoutParams.rightMargin
                            } else {
                                layoutParams.height =
                                    (DeviceUtils.getDeviceScreenWidth(context) / (rect.width.toFloat() / rect.height.toFloat())).toInt()
                                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                                layoutParams.topMargin = DeviceUtils.dpToPx(0f, context)
                                layoutParams.leftMargin = 0
                                layoutParams.rightMargin = 0
                            }
                        } else {
                            // On phones the top audio player extends under the status bar by its
                            // height, and the WebView's top margin is set to that same height, so
                            // the page starts below the status bar.
                            layoutParams.height =
                                DeviceUtils.dpToPx(rect.height, context) +
                                        DeviceUtils.getStatusBarHeight(context)
                            val webView = baseWebView
                            if (webView != null) {
                                val webViewLayoutParams = webView.layoutParams
                                if (webViewLayoutParams is ViewGroup.MarginLayoutParams) {
                                    webViewLayoutParams.topMargin =
                                        DeviceUtils.getStatusBarHeight(context)
                                    webView.layoutParams = webViewLayoutParams
                                }
                            }
                        }
                        videoContainer.layoutParams = layoutParams
                    }
                }
            }

            // Geometry for a playing video, computed exactly as in status 1.
            3 -> {
                val activity = activity
                if (activity != null) {
                    StatusBarUtil.setStatusBarBlack(activity)
                }
                val videoContainer = flVideo
                if (videoContainer != null) {
                    val layoutParams =
                        videoContainer.layoutParams as FrameLayout.LayoutParams
                    if (DeviceUtils.isOver7d5InchDevice(context)) {
                        if (isLand) {
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams.width = DeviceUtils.getDeviceScreenHeight(context)
                            layoutParams.topMargin = DeviceUtils.dpToPx(0f, context)
                            layoutParams.leftMargin = 0
                        } else {
                            val rectStr = params?.getString("rect", "") ?: ""
                            if (!TextUtils.isEmpty(rectStr)) {
                                val rect = Gson().fromJson(rectStr, VideoRect::class.java)

                                if (ScreenOrientation.currentOrientationLand(context)) {
                                    layoutParams.height =
                                        (DeviceUtils.getDeviceScreenWidth(context) / (rect.width.toFloat() / rect.height.toFloat())).toInt()
                                    val screenH = DeviceUtils.getDeviceScreenHeight(context)
                                    val screenW = DeviceUtils.getDeviceScreenWidth(context)
                                    layoutParams.width = screenW

                                    var topMargin =
                                        baseWebView?.let { ViewUtils.getLocationInWindow(it) } ?: 0
                                    if (topMargin > 0) {
                                        topMargin -= DeviceUtils.getStatusBarHeight(context)
                                    }
                                    layoutParams.topMargin = topMargin

                                    layoutParams.rightMargin = (screenH - screenW) / 2
                                    layoutParams.leftMargin = layoutParams.rightMargin
                                } else {
                                    layoutParams.height =
                                        (DeviceUtils.getDeviceScreenWidth(context) / (rect.width.toFloat() / rect.height.toFloat())).toInt()
                                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                                    layoutParams.topMargin = DeviceUtils.dpToPx(0f, context)
                                    layoutParams.leftMargin = 0
                                    layoutParams.rightMargin = 0
                                }
                            }
                        }
                    } else {
                        if (isLand) {
                            layoutParams.height = DeviceUtils.getDeviceScreenWidth(context)
                            layoutParams.topMargin = DeviceUtils.dpToPx(0f, context)
                        } else {
                            val rectStr = params?.getString("rect", "") ?: ""
                            if (!TextUtils.isEmpty(rectStr)) {
                                val rect = Gson().fromJson(rectStr, VideoRect::class.java)

                                layoutParams.height = DeviceUtils.dpToPx(rect.height, context)

                                var topMargin =
                                    baseWebView?.let { ViewUtils.getLocationInWindow(it) } ?: 0
                                if (topMargin > 0) {
                                    topMargin -= DeviceUtils.getStatusBarHeight(context)
                                }
                                layoutParams.topMargin = topMargin
                            }
                        }
                    }

                    videoContainer.layoutParams = layoutParams
                }
            }

            // Only the gravity is set, so the bottom bar's height stays what its content asks for.
            4 -> {
                val bottomContainer = flBottom
                if (bottomContainer != null) {
                    val layoutParams = bottomContainer.layoutParams as FrameLayout.LayoutParams
                    layoutParams.gravity = Gravity.BOTTOM
                    bottomContainer.layoutParams = layoutParams
                }
            }
        }
    }


    /**
     * 添加视频播放失败的Fragment
     */
    private fun addNetErrorFragment(params: JsonMap?) {
        // The error fragment is made lazily and added once; executePendingTransactions attaches it
        // at once, and the layout then follows the current full screen state held in isLandStatus.
        if (this.netErrorFragment == null) {
            this.netErrorFragment = NetErrorFragment()
        }
        if (netErrorFragment != null && !netErrorFragment!!.isAdded && isAdded) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                try {
                    childFragmentManager.beginTransaction().add(
                        R.id.fl_video,
                        netErrorFragment!!
                    ).commitAllowingStateLoss()
                    // Exceptions from the transaction are printed and dropped, and the layout
                    // below still runs.
                    childFragmentManager.executePendingTransactions()
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
        setPlayZoneHeightAndMarginTop(1, params, isLandStatus)
    }


    /**
     * 添加加载中的占位Fragment
     */

    private fun addSeatPlayFragment(params: JsonMap?) {
        // Same pattern as the error fragment, but the placeholder always lays out for portrait,
        // whatever isLandStatus holds.
        if (this.seatPlayFragment == null) {
            this.seatPlayFragment = SeatPlayFragment()
        }
        if (seatPlayFragment != null && !seatPlayFragment!!.isAdded && isAdded) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                try {
                    childFragmentManager.beginTransaction().add(
                        R.id.fl_video,
                        seatPlayFragment!!
                    ).commitAllowingStateLoss()
                    childFragmentManager.executePendingTransactions()
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
        setPlayZoneHeightAndMarginTop(1, params, false)
    }


    /**
     * 添加视频播放的fragment
     */
    private fun addVideoFragment(params: JsonMap?) {
        // The video fragment is reused across plays; only its first add creates the control view,
        // and every call saves params and starts a new detail fetch, even when the fragment is
        // already present.
        if (this.videoFragment == null) {
            this.videoFragment = VideoPlayFragment()
        }
        this.params = params
        if (videoFragment != null && !videoFragment!!.isAdded && isAdded) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_video, videoFragment!!).commitAllowingStateLoss()
                childFragmentManager.executePendingTransactions()
                controlView = CommonControlView(requireContext())
                controlView?.showCloseAndControllerIv(false)
                this.videoFragment?.setControlView(controlView)
            }
        }

        // Playback starts later, from the ViewModel observer or from videoNetDataError.
        getVideoDataNet(params)
    }

    /**
     * 向服务器获取视频详情
     */
    private fun getVideoDataNet(params: JsonMap?) {
        // A request without biz_params skips the server fetch and plays the url from params
        // through videoNetDataError.
        if (params == null || TextUtils.isEmpty(params.getString("biz_params", ""))) {
            videoNetDataError()
            return
        }
        if (this.videoQualitySelector == null) {
            videoQualitySelector = VideoDataSelector(BandwidthDetector(requireContext()))
        }
        val jsonString = params.getString("biz_params", "")
        // A parse result of null, or a missing ViewModel, returns without playing anything and
        // without leaving the placeholder.
        val bizParam = Gson().fromJson(jsonString, VideoBizParams::class.java)
        if (mcnHomeViewModel == null || bizParam == null) {
            return
        }
        // The detail result comes back through chapterDetailLivaData to the observer set up in
        // viewModelRegisterListeners.
        mcnHomeViewModel?.getVideoData(bizParam.course_id, bizParam.id)
    }

    /**
     * 列表的loopMode
     */
    override fun onSetLoopMode(loopMode: Int, listLoopCount: Int) {
        // While there is no bottom player, only the latest loop mode and count are kept, for
        // applyPendingValuesToFragment.
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment?.setDataAndPlayLoopMode(loopMode, listLoopCount)
        } else {
            pendingLoopMode = loopMode
            pendingListLoopCount = listLoopCount
        }
    }

    /**
     * 把之前保存的pending参数应用到底部播放的fragment
     */
    private fun applyPendingValuesToFragment() {
        // Each waiting value is applied once and then cleared, in a fixed order: news id with
        // level, loop mode, level list, play content, skip start. Only the news scene path of
        // addAudioBottomFragment calls this, before setDataAndPlayNews.
        val bottomFragment = audioPlayBottomFragment ?: return
        // setNewsId stores id and level together, so both are present or both absent.
        if (pendingNewsId != null && pendingStartLevel != null) {
            bottomFragment.setNewsId(pendingNewsId!!, pendingStartLevel!!)
            pendingNewsId = null
            pendingStartLevel = null
        }
        if (pendingLoopMode != -1) {
            bottomFragment.setDataAndPlayLoopMode(pendingLoopMode, pendingListLoopCount)
            pendingLoopMode = -1
            pendingListLoopCount = -1
        }
        pendingNewsLevelsList?.let {
            bottomFragment.setNewsLevel(it)
            pendingNewsLevelsList = null
        }
        pendingPlayContent?.let {
            bottomFragment.setPlayContent(it)
            pendingPlayContent = null
        }
        pendingSkipStart?.let {
            bottomFragment.setSkipStart(it)
            pendingSkipStart = null
        }
    }

    /**
     * Fallback when no definition can be chosen: the control view gets false and the url from
     * params plays unchanged.
     */
    private fun videoNetDataError() {
        controlView?.hideResolution(false)
        handleVideoDataAfterNet(false, null)
    }

    /**
     * 根据网络适配视频URL
     */
    private fun chooseSuitableVideoUrl(videoData: List<VideoData>) {
        // With no manual choice, the selector runs in auto mode seeded with the last saved
        // definition; after a switch it takes the user's definition.
        if (this.videoQualitySelector == null) {
            videoQualitySelector = VideoDataSelector(BandwidthDetector(requireContext()))
        }
        videoQualitySelector?.addVideoData(videoData)
        val selectedData: VideoData?
        if (TextUtils.isEmpty(userResolution)) {
            val lastResolution = PreferenceUtils.getString("sp_video_last_resolution")
            selectedData = videoQualitySelector?.selectWithAutoMode(lastResolution)
        } else {
            selectedData = videoQualitySelector?.selectWithUserChange(userResolution)
        }
        handleVideoDataAfterNet(true, selectedData)
    }

    /**
     * Every outcome first removes the placeholder and error fragments, then plays either the
     * chosen definition or the url from params, and finally seeks to lastTime.
     */
    private fun handleVideoDataAfterNet(isResolution: Boolean, videoData: VideoData?) {

        removeSeatPlayFragment()

        if (isResolution && videoData != null) {
            videoFragment?.setDataAndPlay(videoData.url)
            controlView?.changeResolution(videoData)
            // The confirmation toast shows only after a manual switch; the definition name comes
            // from VideoDataSelector.selectChineseName.
            if (!TextUtils.isEmpty(userResolution)) {
                val resolutionStr =
                    VideoDataSelector.selectChineseName(videoData.definition)
                ToastManager.showTopLENGTH_SHORT(
                    getString(R.string.we_have_switched_to) + resolutionStr,
                    23
                )
            }
        } else {
            // Uses the saved this.params, not the request passed to getVideoDataNet; playNextVideo
            // copies the next video's url into this.params, so this fallback plays the next video.
            videoFragment?.setDataAndPlay(params?.getString("url"))
            if (TextUtils.isEmpty(userResolution)) {
                // The container is laid out for video only when no manual switch happened, since a
                // switch keeps the current layout.
                setPlayZoneHeightAndMarginTop(3, params, isLandStatus)
            }
        }
        // Cleared after each fetch, so later fetches return to auto selection.
        userResolution = ""
        // lastTime is in seconds and seekTo takes ms: 12.5 becomes 12500, and 0 seeks to the
        // start; the value is then cleared so it is used once.
        videoFragment?.seekTo((lastTime * 1000).toLong())
        resetLastTime()
    }

    /**
     * 移除加载中的占位Fragment
     */
    private fun removeSeatPlayFragment() {
        // The loading animation stops before removal; the field is set to null only when the
        // commit did not throw, and the error fragment is removed in every case.
        val fragment = seatPlayFragment
        if (fragment != null && isAdded) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                try {
                    fragment.stopLoadingAnim()
                    childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                    seatPlayFragment = null
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
        removeNetErrorFragment()
    }

    /**
     * 移除视频播放失败的Fragment
     */
    private fun removeNetErrorFragment() {
        // The removal commits without executePendingTransactions, so the fragment leaves on the
        // next transaction pass; the field is set to null only when the commit did not throw.
        val fragment = netErrorFragment
        if (fragment != null && isAdded) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                try {
                    childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                    netErrorFragment = null
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
    }


    /**
     * 添加顶部音频播放的fragment
     */
    private fun addAudioFragment(params: JsonMap?) {
        // The audio fragment takes baseWebView as it is at creation and is reused afterwards; a
        // null params adds and lays out the player but plays nothing.
        if (this.audioPlayFragment == null) {
            this.audioPlayFragment = AudioPlayFragment(baseWebView)
        }
        this.params = params
        if (audioPlayFragment != null && !audioPlayFragment!!.isAdded && isAdded) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed) {
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_video, audioPlayFragment!!).commitAllowingStateLoss()
                childFragmentManager.executePendingTransactions()
            }
        }
        removeSeatPlayFragment()
        setPlayZoneHeightAndMarginTop(2, params, false)
        if (params != null) {
            audioPlayFragment?.setCurrentPlayingAudio(params)
            audioPlayFragment?.setDataAndPlay(
                params.getString("url"),
                params.getString("cover")
            )
            audioPlayFragment?.setAudioTitle(params.getString("title"))
            // The pending seek position, in seconds, goes to the audio player and is then cleared.
            audioPlayFragment?.setSeekToLastTime(lastTime)
            resetLastTime()
        }
    }

    /**
     * 添加底部音频播放的fragment
     */
    private fun addAudioBottomFragment(params: JsonMap?) {
        // The bottom player is made once and reused; its callbackFreq and business_type change
        // only when those keys are present in params, so earlier values otherwise remain.
        if (this.audioPlayBottomFragment == null) {
            audioPlayBottomFragment = AudioPlayBottomFragment(baseWebView)
        }
        if (audioPlayBottomFragment != null && !audioPlayBottomFragment!!.isAdded && isAdded) {
            val activity: Activity? = activity
            if (activity != null && !activity.isDestroyed()) {
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_bottom, audioPlayBottomFragment!!).commitAllowingStateLoss()
                childFragmentManager.executePendingTransactions()
            }
        }

        if (params != null && params["callbackFreq"] != null) {
            this.audioPlayBottomFragment?.setCallbackFreq(params.getInt("callbackFreq"))
        }
        if (params != null && params["business_type"] != null) {
            this.audioPlayBottomFragment?.setBusinessType(params.getString("business_type"))
        }
        setPlayZoneHeightAndMarginTop(4, params, false)
        // The container takes clicks and focus, so touches on the bar are not passed through to
        // the page underneath.
        if (flBottom != null) {
            flBottom?.setClickable(true)
            flBottom?.setFocusable(true)
            flBottom?.setFocusableInTouchMode(true)
            // Only devices passing isOver7d5InchDevice adjust the bar: in landscape its width is
            // the screen width, centred with the same side margin formula used for flVideo; in
            // portrait it fills the width with no side margins.
            if (DeviceUtils.isOver7d5InchDevice(requireContext())) {
                if (ScreenOrientation.currentOrientationLand(requireContext())) {
                    val layoutParams = flBottom?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = DeviceUtils.getDeviceScreenWidth(requireContext())
                    }
                    flBottom?.setLayoutParams(layoutParams)
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        val margin = (DeviceUtils.getDeviceScreenHeight(
                            requireContext()
                        ) - DeviceUtils.getDeviceScreenWidth(requireContext())) / 2
                        layoutParams.leftMargin = margin
                        layoutParams.rightMargin = margin
                        flBottom?.layoutParams = layoutParams
                    }
                } else {
                    val layoutParams = flBottom?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    flBottom?.setLayoutParams(layoutParams)
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        val margin = 0
                        layoutParams.leftMargin = margin
                        layoutParams.rightMargin = margin
                        flBottom?.layoutParams = layoutParams
                    }
                }
            }
        }

        if (params != null) {
            val scene = params.getString("scene")
            // For the PUBLISH_DATE and NEWS_LIKE scenes, scene data and waiting values are set
            // before news playback, then a playlist is requested for the fragment's newsId; any
            // other scene plays the url and seeks to lastTime.
            if (scene == AnalyticsKeys.PUBLISH_DATE || scene == AnalyticsKeys.NEWS_LIKE) {
                val sceneParams = params.getString("scene_params")
                audioPlayBottomFragment?.setScene(scene)
                audioPlayBottomFragment?.setSceneParams(sceneParams)
                // 在设置数据和播放之前，先应用之前保存的pending参数
                applyPendingValuesToFragment()
                audioPlayBottomFragment?.setDataAndPlayNews(params)
                audioPlayBottomFragment?.requestPlayList(
                    audioPlayBottomFragment?.newsId ?: 0,
                    false,
                    scene,
                    sceneParams
                )
            } else {
                audioPlayBottomFragment?.setDataAndPlay(
                    params.getString("url"),
                    params
                )
                audioPlayBottomFragment?.setSeekToLastTime(lastTime)
                resetLastTime()
            }
        }
    }

    /**
     * 横屏请求
     */
    private fun onLandScreenRequest(isLand: Boolean) {
        // On devices passing isOver7d5InchDevice, orientation is first unlocked, then entering
        // forces landscape while leaving stays unlocked; on phones, leaving locks portrait. Both
        // paths end by telling the page through fullScreenCallBack.
        val context = context ?: return
        val activity = activity ?: return
        if (DeviceUtils.isOver7d5InchDevice(context)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // Both branches below do the same work whatever the current orientation.
            if (isLand) {
                if (ScreenOrientation.currentOrientationLand(context)) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setPlayZoneHeightAndMarginTop(3, params, true)
                    videoFragment?.changeControllerView(false)
                    isLandStatus = true
                    showWebViewContainer(false)
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setPlayZoneHeightAndMarginTop(3, params, true)
                    videoFragment?.changeControllerView(false)
                    isLandStatus = true
                    showWebViewContainer(false)
                }
            } else {
                if (ScreenOrientation.currentOrientationLand(context)) {
                    showWebViewContainer(true)
                    setPlayZoneHeightAndMarginTop(3, params, false)
                    isLandStatus = false
                    videoFragment?.changeControllerView(true)
                } else {
                    showWebViewContainer(true)
                    setPlayZoneHeightAndMarginTop(3, params, false)
                    isLandStatus = false
                    videoFragment?.changeControllerView(true)
                }
            }
        } else {
            if (isLand) {
                // The phone landscape branch of status 3 reads no params, so null is passed.
                setPlayZoneHeightAndMarginTop(3, null, true)
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                videoFragment?.changeControllerView(false)
                isLandStatus = true
                showWebViewContainer(false)
            } else {
                // The page is shown again before the container returns to its portrait size.
                showWebViewContainer(true)
                setPlayZoneHeightAndMarginTop(3, params, false)
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                isLandStatus = false
                videoFragment?.changeControllerView(true)
            }
        }

        // 回调全屏状态
        AudioCallbackUtils.fullScreenCallBack(isLand, activity)
    }


    /**
     * lastTime is in seconds; a non-zero value seeks every existing player (30.5 becomes 30500 ms
     * for video) and is then cleared, while 0 is stored and nothing seeks.
     */
    override fun onSeekVideo(lastTime: Float) {
        this.lastTime = lastTime
        if (lastTime != 0f) {
            videoFragment?.seekTo((1000 * lastTime).toLong())
            audioPlayFragment?.setSeekToLastTime(lastTime)
            audioPlayBottomFragment?.setSeekToLastTime(lastTime)
            resetLastTime()
        }
    }


    /**
     * Each audio player receives the playlist as given; the video list is parsed only when a video
     * fragment exists.
     */
    override fun onSetPlaylist(params: JsonMap?) {

        audioPlayBottomFragment?.setDataAndPlayList(params)
        audioPlayFragment?.setDataAndPlayList(params)

        if(videoFragment!=null){
            setVideoPlayList(params)
        }

    }

    /**
     * 设置视频播放列表
     */
    private fun setVideoPlayList(params: JsonMap?) {
        // Without a playList key nothing changes; a parse failure keeps the earlier list.
        if (params == null || params["playList"] == null) return

        try {
            videoPlayList = PlayListParser.parsePlayListFromParams(params.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reached when the video ends, and advances through the video playlist.
     */
    override fun onComplete() {
        playNextVideo()
    }

    /**
     * 播放下一个视频
     */
    private fun playNextVideo() {
        // Finds the current video by id and plays the next entry: with ids a, b and c and b
        // playing, c plays; at the last entry, or when the current id is not found, nothing
        // happens.
        try {
            if (videoPlayList == null || videoPlayList!!.isEmpty()) return

            // 检查是否有当前播放视频
            if (currentPlayVideo == null || TextUtils.isEmpty(currentPlayVideo?.id)) return

            // 查找当前播放视频在播放列表中的索引
            var currentIndex = -1
            for (i in videoPlayList!!.indices) {
                val audioPlayBean = videoPlayList!![i]
                if (audioPlayBean != null && currentPlayVideo?.id == audioPlayBean.id) {
                    currentIndex = i
                    break
                }
            }
            if (currentIndex == -1) return

            // 检查是否有下一个视频
            if (currentIndex + 1 >= videoPlayList!!.size) return

            // 获取下一个视频
            val nextVideoBean = videoPlayList!![currentIndex + 1]


            if (nextVideoBean != null && !TextUtils.isEmpty(nextVideoBean.id)) {
                // 更新当前播放的视频
                currentPlayVideo = nextVideoBean

                // 重置回调时间
                resetLastPlayingCallbackTime()
                // A position kept from a definition switch belongs to the finished video: the
                // next one starts at the beginning.
                resetLastTime()

                // 调用视频播放接口
                if (videoFragment != null) {
                    // 创建新的params对象
                    val newParams: JsonMap = JsonMap()
                    newParams["url"] = nextVideoBean.url
                    newParams["type"] = 1 // 视频类型
                    newParams["id"] = nextVideoBean.id
                    newParams["duration"] = nextVideoBean.duration
                    // 安全地填充字段
                    nextVideoBean.title?.let { newParams["title"] = it }
                    nextVideoBean.cover?.let { newParams["cover"] = it }

                    if (!TextUtils.isEmpty(nextVideoBean.id)) {
                        // An id of the form 123-4 becomes VideoBizParams(123, 4) in biz_params;
                        // any other form, or a part that is not a number, leaves biz_params out,
                        // and the fallback url playback follows.
                        if (nextVideoBean.id.contains("-")) {
                            val idString = nextVideoBean.id
                            try {
                                val parts: List<String> = idString.split("-")
                                if (parts.size == 2) {
                                    val id = parts[0].toInt()
                                    val chapterIndex = parts[1].toInt()
                                    val bizParams = VideoBizParams(id, chapterIndex)
                                    newParams["biz_params"] = Gson().toJson(bizParams)
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // The next video's fields are copied into this.params, keeping its rect, so
                    // layout, retry and fallback playback all follow the new video; biz_params is
                    // overwritten even when absent, so the previous video's value is not fetched
                    // again.
                    if (this.params != null) {
                        this.params?.set("id", newParams["id"])
                        this.params?.set("cover", newParams["cover"])
                        this.params?.set("url", newParams["url"])
                        this.params?.set("duration", newParams["duration"])
                        this.params?.set("title", newParams["title"])
                        this.params?.set("type", newParams["type"])
                        this.params?.set("biz_params", newParams["biz_params"])
                    }


                    // 调用播放接口
                    getVideoDataNet(newParams)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 重置回调时间
     */
    private fun resetLastPlayingCallbackTime() {
        // Zero lets the next progress event pass the one second throttle at once.
        this.lastPlayingCallbackTime = 0L
    }


    /**
     * Parses levelsList through a JSON round trip of params; entries that are not numbers become 0
     * (1, x, 3 gives 1, 0, 3), and a missing key yields an empty list that is still applied or
     * stored.
     */
    override fun setNewsLevel(params: JsonMap?) {
        audioPlayBottomFragment?.let {
            val levelArray = ArrayList<Int>()
            if (params != null && params["levelsList"] != null) {
                try {
                    val jsonObject = JSONObject(params.toString())
                    val jsonArray = jsonObject.optJSONArray("levelsList")
                    if (jsonArray != null) {
                        for (i in 0..<jsonArray.length()) {
                            val level = jsonArray.optInt(i, 0)
                            levelArray.add(level)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            it.setNewsLevel(levelArray)
        } ?: run {
            // 如果audioPlayBottomFragment为null，保存参数稍后应用
            val levelArray = ArrayList<Int>()
            if (params != null && params["levelsList"] != null) {
                try {
                    val jsonObject = JSONObject(params.toString())
                    val jsonArray = jsonObject.optJSONArray("levelsList")
                    if (jsonArray != null) {
                        for (i in 0..<jsonArray.length()) {
                            val level = jsonArray.optInt(i, 0)
                            levelArray.add(level)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            pendingNewsLevelsList = levelArray
        }
    }

    /**
     * setNewsId returns Unit, which is not null, so the run block stores the values only when
     * there is no bottom player.
     */
    override fun setNewsId(newsId: Int, startLevel: Int) {
        audioPlayBottomFragment?.setNewsId(newsId, startLevel)?: run {
            // 如果audioPlayBottomFragment为null，保存参数稍后应用
            pendingNewsId = newsId
            pendingStartLevel = startLevel
        }
    }

    /**
     * As with setNewsId, the value is stored only when there is no bottom player.
     */
    override fun setPlayContent(playContent: Int) {
        audioPlayBottomFragment?.setPlayContent(playContent) ?: run {
            // 如果audioPlayBottomFragment为null，保存参数稍后应用
            pendingPlayContent = playContent
        }
    }

    override fun setSkipStart(skipStart: Boolean) {
        audioPlayBottomFragment?.setSkipStart(skipStart) ?: run {
            // 如果audioPlayBottomFragment为null，保存参数稍后应用
            pendingSkipStart = skipStart
        }
    }

    /**
     * Marks this as a play page, posts ClosePipEvent, and shows the loading placeholder; the
     * player itself arrives later with onPlayVideo.
     */
    override fun onShowVideo(params: JsonMap?) {
        isPlayActivity = true
        //关闭画中画
        EventBus.getDefault().post(
            ClosePipEvent()
        )
        //添加加载中的占位
        addSeatPlayFragment(params)
    }

    /**
     * Style bottom wins over type; type 1 plays top video, type 2 plays top audio, and any other
     * type does nothing. Only the video path sets currentPlayVideo, which progress forwarding and
     * submissions depend on.
     */
    override fun onPlayVideo(params: JsonMap?) {
        if (params != null) {
            try {
                isVideoAudioPlayActivity = true
                val type = params.getInt("type")
                val style = params.getString("style")
                if (!TextUtils.isEmpty(style) && style == "bottom") {
                    //底部
                    addAudioBottomFragment(params)
                } else if (type == 1) {
                    //顶部视频
                    currentPlayVideo = null //在这边更新引用
                    // A failed parse leaves currentPlayVideo null, so progress forwarding and
                    // submissions skip this video.
                    currentPlayVideo = createAudioPlayBeanFromParams(params)
                    // 每次播放新内容时，重置回调时间
                    resetLastPlayingCallbackTime()
                    addVideoFragment(params)
                    onResumeVideo()
                } else if (type == 2) {
                    addAudioFragment(params)
                    // Rebuilt for top audio whenever tabUrl is not empty, unlike
                    // initAndroidBug5497Workaround, which also needs the URL flag.
                    setAndroidBug5497Workaround()
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }


    /**
     * 创建一个新的AudioPlayBean对象从params参数
     * 类型安全的参数解析方法
     */
    private fun createAudioPlayBeanFromParams(params: JsonMap?): AudioPlayBean? {
        // Missing keys fall back to empty strings and zero duration; reportParams is set only when
        // present, and any exception returns null.
        if (params == null) return null

        try {
            val bean = AudioPlayBean()
            // 使用安全的方法获取参数，避免类型转换异常，提供默认值
            bean.setId(params.getString("id", ""))
            bean.setUrl(params.getString("url", ""))
            bean.setTitle(params.getString("title", ""))
            bean.setCover(params.getString("cover", ""))
            bean.setDuration(params.getInt("duration", 0))

            // 处理ReportParams
            val reportParamsObj: Any? = params["reportParams"]
            if (reportParamsObj != null) {
                bean.setReportParams(ReportParams.fromObject(reportParamsObj))
            }

            return bean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The rate reaches the audio players as a string, so 1.5f becomes 1.5 and 1f becomes 1.0.
     */
    override fun onSetRateVideo(rate: Float) {
        controlView?.changeSpeed(rate)
        val rateString = rate.toString()
        audioPlayFragment?.setSpeed(rateString,false)
        audioPlayBottomFragment?.setSpeed(rateString,false)
    }

    /**
     * Handled only when hosted by MCNMainTabActivity.
     */
    override fun onSwitchToTab(tabIndex: Int) {
        val activity = activity
        val mainActivity = if (activity is MCNMainTabActivity) activity else null
        mainActivity?.switchToTab(tabIndex)
    }

    /**
     * Only playing statuses update the stored position, so a later destroy submits the last
     * playing point; a submission goes out at most once per 5000 ms, for example 45000 of 120000
     * ms gives 37.5 and rounds up to 38.
     */
    override fun onPlayStatusChange(playStatus: AbstractControlView.PlayStatus?) {
        if (playStatus != null && playStatus.mIsPlaying) {
            destroyCurrentMills = playStatus.mCurrentMills
            destroyTotalMills = playStatus.mTotalMills
            val now = System.currentTimeMillis()
            if (now - lastNativeCallbackTime > 5000L) {
                val totalMills: Int = playStatus.mTotalMills
                recordSubmitData(
                    if (totalMills > 0) ceil(
                        (playStatus.mCurrentMills.toDouble() / totalMills) * 100
                    )
                        .toInt() else 0
                )
                lastNativeCallbackTime = now
            }
        }
    }

    //一键登录未初始化时先初始化，否则直接获取手机号信息
    override fun onToLoginActivity() {
        // While the pre-fetch state is still PRE_GET_PHONE_INFO_INIT, OneKeyLogin is initialised
        // with this fragment as listener and getPhoneInfo decides; otherwise the phone info is
        // requested now.
        if (OneKeyLogin.getPreGetPhoneInfoState() == OneKeyLogin.PRE_GET_PHONE_INFO_INIT) {
            if (activity != null) {
                OneKeyLogin.init(AppContext2.getContext(), "SHANYAN_APP_ID", this)
            }
        } else {
            getShanYanStatus()
        }
    }

    override fun onEnterFullscreenVideo() {
        this.onLandScreenRequest(true)
    }

    override fun onExitFullscreenVideo() {
        this.onLandScreenRequest(false)
    }

    /**
     * Does the same as onEnterFullscreenVideo; onClose below does the same as
     * onExitFullscreenVideo.
     */
    override fun onLandScreen() {
        this.onLandScreenRequest(true)
    }

    override fun onClose() {
        this.onLandScreenRequest(false)
    }

    /**
     * 播放进度回调
     * 转发WebCallback
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlaybackProgressEvent?) {
        // Forwards progress at most once per 1000 ms and only while a video is current; for events
        // at 0, 400 and 1100 ms after a reset, the first and third pass. The time is updated even
        // when no activity is attached.
        if(event==null)return
        val now = System.currentTimeMillis()
        if (now - lastPlayingCallbackTime > 1000L && currentPlayVideo != null) {
            val activity = activity
            if (activity != null) {
                AudioCallbackUtils.playingVideoCallBack(event.currentTime, event.totalTime,currentPlayVideo!!, activity)
            }
            // 更新最后回调时间
            lastPlayingCallbackTime = now
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessagePlayPauseEvent(event: PlaybackPausedEvent?) {
        // Every pause is forwarded, with no throttle, whenever a video is current.
        if(event==null)return
        if (currentPlayVideo != null) {
            val activity = activity
            if (activity != null) {
                AudioCallbackUtils.pausedCallBack(true,currentPlayVideo!!, activity)
            }
        }
    }

    /**
     * 视频播放失败的回调，重新拉去视频数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReplayEvent(event: NetworkRestoredEvent?) {
        // The saved error position in ms is turned into whole seconds, for example 73450 into
        // 73.0, then the video is fetched again and handleVideoDataAfterNet seeks there; an
        // unparsable value is caught and nothing is fetched.
        if(event==null)return
        try {
            lastTime = (PreferenceUtils.getString("sp_video_error_position")
                .toInt() / 1000).toFloat()
            getVideoDataNet(params)
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageCloseErrorEvent(event: CloseErrorEvent?) {
        if(event==null)return
        // Leaves full screen when the error page closes.
        onLandScreenRequest(false)
    }

    /**
     * 切换分辨率
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageResolutionEvent(event: ResolutionEvent?) {
        // The chosen definition is saved for later auto selection; the current position in ms
        // divided by 1000 becomes lastTime, and the fetch picks the choice through userResolution.
        if(event==null)return
        val type = event.type
        PreferenceUtils.putString("sp_video_last_resolution", type)
        if (isPlayActivity) {
            ToastManager.showTopLENGTH_SHORT(
                getString(R.string.switching_to) + VideoDataSelector.selectChineseName(
                    event.type
                ),
                23
            )
        }
        userResolution = event.type
        if (videoFragment != null) {
            lastTime = (videoFragment!!.currentPosition / 1000).toFloat()
        }
        getVideoDataNet(params)
    }

    /**
     * 记录播放出错的位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageErrorPlayEvent(event: PlayerPositionEvent?) {
        // Saved as a string for onMessageReplayEvent to read after the network returns.
        if(event==null)return
        PreferenceUtils.putString(
            "sp_video_error_position",
            event.errorPosition.toString()
        )
    }

    /**
     * 销毁时提交最后的播放进度
     */
    private fun onDestroyRecordSubmitData() {
        //最后计算比例
        val percent = if (destroyTotalMills > 0) {
            (ceil((destroyCurrentMills.toDouble() / destroyTotalMills) * 100)).toInt()
        } else {
            // 避免除零异常
            0
        }
        // Rounds up, so 1 ms of 100000 ms gives 1 percent, and a total of 0 gives 0.
        this.recordSubmitData(percent)
    }

    private fun recordSubmitData(percent: Int) {
        // Nothing is sent without a current video; each submission gets its own
        // RecordSubmitCallback.
        val currentPlay = currentPlayVideo ?: return
        CampServerApi.recordSubmitDataTopAudio(
            percent,
            currentPlay,
            RecordSubmitCallback(),
        )
    }

    override fun onPicInPicture() {

    }

    /**
     * 显示或隐藏WebView容器
     */
    private fun showWebViewContainer(isShow: Boolean) {
        // INVISIBLE rather than GONE keeps the page's space in layout while a full screen video
        // covers it.
        if (mRootView != null) {
            mRootView.setVisibility(if (isShow) View.VISIBLE else View.INVISIBLE)
        }
    }

    /**
     * 软键盘弹出适配
     */
    private fun initAndroidBug5497Workaround() {
        // The keyboard workaround is set up on view creation only for tab URLs carrying this query
        // flag.
        if (!TextUtils.isEmpty(tabUrl) && tabUrl.contains("use_layout_guide_top_anchor=0")) {
            activity?.let { androidBug5497Workaround = AndroidBug5497Workaround.init(it) }
        }
    }

    /**
     * 顶部音频播放时的软键盘弹出适配
     */
    private fun setAndroidBug5497Workaround() {
        // The old workaround is destroyed before a new one is made, so the activity never holds
        // two.
        if (!TextUtils.isEmpty(tabUrl)) {
            androidBug5497Workaround?.destory()
            activity?.let { androidBug5497Workaround = AndroidBug5497Workaround.init(it) }
        }
    }

    /**
     * A logged in user id syncs cookies for the three main URLs, where requireNonNull throws if
     * one is null. Outside MCNMainTabActivity, or for a hidden tab, the method marks a tab when it
     * can, reports, and returns without reloading; otherwise it sets needReloadOnResume and
     * reloads now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginFinishEvent(event: LoginFinishEvent) {
        // 登录成功后，同步三个Tab页面的cookie
        if (AccountManager.instance().getUserId() != 0L) {
            val mcnMainUrl = Objects.requireNonNull(WebUrlLauncher.getMcnMainUrl())
            WebUrlLauncher.synCookies(mcnMainUrl)

            val mcnMainMallUrl = Objects.requireNonNull(WebUrlLauncher.getMcnMainMallUrl())
            WebUrlLauncher.synCookies(mcnMainMallUrl)

            val mcnMainMyUrl = Objects.requireNonNull(WebUrlLauncher.getMcnMainMyUrl())
            WebUrlLauncher.synCookies(mcnMainMyUrl)

            EventReporter.reportEvent(
                AnalyticsKeys.LOGIN_SUCCESS_TAG,
                "同步Cookie"
            )
        } else {
            EventReporter.reportEvent(
                AnalyticsKeys.LOGIN_SUCCESS_TAG,
                "同步Cookie失败"
            )
        }

        // 检查当前Tab状态
        val activity = activity
        val mainActivity = if (activity is MCNMainTabActivity) activity else null
        // Equals 1 only when this fragment is the tab MCNMainTabActivity currently shows.
        val currentTab = (if (mainActivity != null && (this === mainActivity.homeFragment && mainActivity.isCurrentTab(
                0
            ) || this === mainActivity.mallFragment && mainActivity.isCurrentTab(1)
                    || this === mainActivity.myFragment && mainActivity.isCurrentTab(2))
        ) 1 else 0)

        // currentTab is 1 only when this fragment is the visible tab of MCNMainTabActivity. This
        // branch only reports the event and has no return, so execution continues to the reload
        // below.
        if (currentTab == 0 && mainActivity != null && isAdded() && isResumed() && getUserVisibleHint()) {
            //当前页面刷新-兜底方法
            EventReporter.reportEvent(
                AnalyticsKeys.LOGIN_SUCCESS_TAG,
                "当前页面刷新-兜底方法"
            )
        } else if (currentTab == 0) {
            // 如果当前Tab不是激活的，则标记需要刷新，等待Tab切换时自动刷新
            val tabIndex =
                if (this === mainActivity?.homeFragment) 0 else if (this === mainActivity?.mallFragment) 1 else if (this === mainActivity?.myFragment) 2 else -1
            // -1 means this fragment is none of the three tab fragments, and then no tab is
            // marked.
            if (tabIndex != -1) {
                mainActivity?.markTabNeedReload(tabIndex)
            }
            EventReporter.reportEvent(
                AnalyticsKeys.LOGIN_SUCCESS_TAG,
                "当前页面刷新-待刷新"
            )
            return
        }

        // Both the immediate reload and the flag happen, so the next onResume reloads once more.
        needReloadOnResume = true
        baseWebView = wvWebPage
        baseWebView?.let { webView ->
            if (isPlayActivity) {
                // 如果是播放页，直接刷新一下WebView
                webView.reload()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded() && mainActivity?.isFinishing != true) {
                        wvWebPage?.reload()
                    }
                }, 100)
            }
            //当前页面刷新-通知
            EventReporter.reportEvent(
                AnalyticsKeys.LOGIN_SUCCESS_TAG,
                "当前页面刷新-通知"
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnScreen(event: UserPresentEvent) {
        // Each time the user unlocks the screen, the bottom player registers its callback again.
        this.registerCallBackCurrentPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePip(event: ClosePipEvent?) {
    }

    /**
     * Only a fragment outside the main tab host, or the shown tab, clears a load error and
     * reloads; hidden tabs keep theirs until their own turn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppResumeEvent(event: ForegroundEvent) {
        //不在主Tab页，或者是当前显示的Tab时，才重置错误状态
        if (!isInMainTabActivity() || isCurrentTabInMainActivity()) {
            resetWebViewErrorState()
        }
        registerCallBackCurrentPlaying()
    }


    private fun isInMainTabActivity(): Boolean {
        val activity = activity
        return activity is MCNMainTabActivity
    }

    /**
     * Same tab test as currentTab in onLoginFinishEvent.
     */
    private fun isCurrentTabInMainActivity(): Boolean {
        val mainActivity: MCNMainTabActivity? =
            if (activity is MCNMainTabActivity) activity as MCNMainTabActivity else null
        if (mainActivity == null) {
            return false
        }
        return (this === mainActivity.homeFragment && mainActivity.isCurrentTab(0) ||
                this === mainActivity.mallFragment && mainActivity.isCurrentTab(1) ||
                this === mainActivity.myFragment && mainActivity.isCurrentTab(2))
    }

    /**
     * 重置错误状态并重新加载
     */
    private fun resetWebViewErrorState() {
        // Does nothing unless the base class flags a load error; the flag is cleared before hiding
        // and reloading.
        if(ismLoadError()){
            //重置错误状态
            setmLoadError(false)
            hideErrorView()
            // 重新加载页面
            baseWebView?.reload()
        }


    }

    /**
     * 注册音频，视频回调
     */
    private fun registerCallBackCurrentPlaying() {
        // Only the bottom player takes part.
        if (audioPlayBottomFragment != null) {
            audioPlayBottomFragment?.registerCallBackCurrentPlaying()
        }
    }

    /**
     * 重新加载WebView
     */
    fun reloadWebView() {
        // Public entry for reloading, with the same split as onResume: play pages reload now and
        // others after 100 ms.
        baseWebView = if (wvWebPage != null) wvWebPage else null
        baseWebView?.let { webView ->
            if (webView != null) {
                // 如果是播放页，直接reload；否则使用post确保在UI线程执行
                if (isPlayActivity) {
                    webView.reload()
                } else {
                    Handler(Looper.getMainLooper()).postDelayed({
                        webView.reload()
                    }, 100)
                }
            }
        }
    }

    override fun onFast() {
    }

    override fun onSlow() {
    }

    /**
     * Seek positions are used once; every consumer calls this after seeking.
     */
    private fun resetLastTime() {
        lastTime = 0f
    }


    /**
     * Returns null unless a top video is playing, since only that path sets it.
     */
    fun getCurrentPlayingVideo(): AudioPlayBean? {
        return currentPlayVideo
    }

    /**
     * 模拟触摸事件来触发WebView的触摸监听器
     */
    fun simulateTouchEventToRefreshView() {
        // After 100 ms, a down and an up event 10 ms apart land near the top right corner, at
        // width minus 5 by 5, for example 1075 by 5 on a 1080 px view; unlike the other checks, a
        // null activity also stops it here.
        val webView = baseWebView ?: return
        webView.postDelayed({
            if (!isAdded() || activity?.isFinishing != false) {
                return@postDelayed
            }
            try {
                // 模拟一次非常轻微的触摸事件（几乎不会影响页面内容）
                val downTime = SystemClock.uptimeMillis()
                val eventTime = SystemClock.uptimeMillis()
                val x = (webView.getWidth() - 5).toFloat() // 右上角位置，尽量不影响内容
                val y = 5f

                val downEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    x,
                    y,
                    0
                )
                val upEvent = MotionEvent.obtain(
                    downTime,
                    eventTime + 10,
                    MotionEvent.ACTION_UP,
                    x,
                    y,
                    0
                )

                // 先发送DOWN事件
                webView.dispatchTouchEvent(downEvent)
                // 再发送UP事件
                webView.dispatchTouchEvent(upEvent)

                // 回收事件对象
                downEvent.recycle()
                // Both events are recycled after dispatch, since MotionEvent.obtain takes them
                // from a shared pool.
                upEvent.recycle()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)
    }

}
