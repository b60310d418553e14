/*
 * Hosts three web pages (home, mall and my) in a non-swipeable ViewPager2 and drives a custom
 * bottom bar whose static icons swap for one-shot Lottie animations when a tab is selected. Page
 * selection is the single place that updates currentTab, currentFragment and the bar, and it also
 * runs any reload queued through markTabNeedReload. A notification or deep-link route is read into
 * notifyBundle in onCreate or onNewIntent and opened later from onResume, at most once per intent.
 * EventBus events and a push handler registered here must be released in onDestroy, and the views
 * must be bound before the tabs and pages are built.
 */
package com.alvevel.yueduying.uimcn

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cn.cydevex.util.DeviceUtil
import cn.cydevex.util.StatusBarUtils
import cn.cydevex.webview.WebViewParam
import com.airbnb.lottie.LottieAnimationView
import com.alvevel.base.helper.NotificationPermissionHelper
import com.alvevel.base.manager.NotificationPermissionManager
import com.alvevel.base.service.model.NotifyModel
import com.alvevel.base.utils.DeviceInfoReporter
import com.alvevel.base.widget.AppUpdateTipsView
import com.alvevel.business.server.ServerRequests
import com.alvevel.yueduying.uimcn.home.ctr.AppUpdateController
import com.alvevel.yueduying.uimcn.manager.WebUrlLauncher
import com.alvevel.yueduying.utils.AppNotificationHelper
import com.alvevel.yueduying.utils.NavigationBarUtil
import com.alvevel.yueduying.utils.PushReportUtil
import com.google.gson.Gson
import com.weldalor.tongchuangxuetang.R
import com.obvalia.account.AccountManager
import com.obvalia.router.Router
import com.obvalia.utils.AppContext2
import com.obvalia.utils.DeviceUtils
import com.obvalia.utils.permission.PermissionHelper
import com.obvalia.utils.toast.ToastManager
import me.jessyan.autosize.internal.CancelAdapt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import push.PushRouter
import uievent.HiddenBottomNavEvent
import uievent.SwitchTabEvent

class MCNMainTabActivity : AppCompatActivity(), CancelAdapt, PushRouter.PushMessageHandler {

    private lateinit var viewPager: ViewPager2
    private lateinit var bottomNavContainer: LinearLayout
    private lateinit var tabHome: LinearLayout
    private lateinit var ivHome: ImageView
    private lateinit var tvHome: TextView
    private lateinit var tabMall: LinearLayout
    private lateinit var ivMall: ImageView
    private lateinit var tvMall: TextView
    private lateinit var tabMy: LinearLayout
    private lateinit var ivMy: ImageView
    private lateinit var tvMy: TextView

    private lateinit var lottieHome: LottieAnimationView
    private lateinit var lottieMall: LottieAnimationView
    private lateinit var lottieMy: LottieAnimationView

    private lateinit var tabAdapter: MCNMainTabAdapter
    /**
     * Index of the selected page (0 to 2), written by the page-change callback and read by the
     * reload and public tab queries.
     */
    internal var currentTab = TAB_HOME
    private var currentFragment: Fragment? = null

    internal var homeFragment: MCNHomeFragment? = null
    internal var mallFragment: MCNHomeFragment? = null
    internal var myFragment: MCNHomeFragment? = null

    /**
     * Pending route for onResume, holding a NotifyModel under "activity_extra_params_key", either
     * passed in or built from a deep-link "route" query parameter.
     */
    private var notifyBundle: Bundle? = null
    /**
     * Set once a route has been consumed, so later onResume calls skip it; cleared only by
     * onNewIntent.
     */
    private var hasHandledNotification = false
    /**
     * Tab indices whose page must reload the next time it is shown; a set, so marking the same tab
     * twice still gives one reload.
     */
    private val tabsNeedReload = mutableSetOf<Int>()
    /** 上次点击返回的时间，用于“再按一次退出”逻辑 */
    private var firstBackPressedTime: Long = 0L

    /** 从启动页跳转过来的标记，只在此时显示升级弹窗 */
    private var isFromSplash = false

    companion object {
        private const val TAB_HOME = 0
        private const val TAB_MALL = 1
        private const val TAB_MY = 2
        private const val EXTRA_NOTIFY_BUNDLE = "activity_extra"
        private const val EXTRA_IS_FROM_SPLASH = "is_from_splash"

        @JvmStatic
        fun start(activity: Activity, isFromSplash: Boolean) {
            val intent = Intent(activity, MCNMainTabActivity::class.java)
            intent.putExtra(EXTRA_IS_FROM_SPLASH, isFromSplash)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startWithNotify(activity: Activity, isFromSplash: Boolean, notifyBundle: Bundle?) {
            val intent = Intent(activity, MCNMainTabActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes any activities already in the task, so this screen
            // becomes its new root.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra(EXTRA_IS_FROM_SPLASH, isFromSplash)
            if (notifyBundle != null) {
                intent.putExtra(EXTRA_NOTIFY_BUNDLE, notifyBundle)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcn_main_tab)

        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        NavigationBarUtil.setNavigationBarWhite(this)

        // 获取启动参数
        isFromSplash = intent.getBooleanExtra(EXTRA_IS_FROM_SPLASH, false)
        // A bundle passed by startWithNotify wins; the URI is read only when no bundle came with
        // the intent.
        notifyBundle = intent.getBundleExtra(EXTRA_NOTIFY_BUNDLE)
        if (notifyBundle == null && intent.data != null) {
            val route = intent.data!!.getQueryParameter("route")
            if (!TextUtils.isEmpty(route)) {
                val bundle = Bundle()
                val model = NotifyModel()
                // Wraps a bare deep-link route in the same shape a notification uses, so
                // handleNotificationRouteAfterWebViewReady treats both paths alike.
                model.route = route.toString()
                bundle.putSerializable("activity_extra_params_key", model)
                notifyBundle = bundle
            }
        }

        // Registered before the pages exist, so SwitchTabEvent or HiddenBottomNavEvent may be
        // delivered early; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // initViews must run first because initTabs and preloadAllFragments use the lateinit views
        // it binds.
        initViews()
        initTabs()
        preloadAllFragments()
        setImmersiveStatusBar()
        initPushMessageHandler()
        initNotificationRequest()
        initUpdateView()
    }

    private fun initUpdateView() {
        // The update check, its tips view and the device report run only on the launch that came
        // from the splash screen, not when the screen is opened from anywhere else.
        if (isFromSplash) {
            val flUpdate = findViewById<FrameLayout>(R.id.fl_update)
            val updateView = AppUpdateTipsView(this)
            updateView.id = R.id.appUpdatetipsView
            // Added hidden under a fixed id so AppUpdateController can find it inside fl_update
            // and decide whether to show it.
            updateView.visibility = View.GONE
            flUpdate?.addView(updateView)

            val controller = AppUpdateController(this, flUpdate)
            controller.checkUpdate()

            DeviceInfoReporter.getInstance(AppContext2.getContext()).reportInfo()
        }
    }

    private fun initViews() {
        viewPager = findViewById(R.id.view_pager)
        bottomNavContainer = findViewById(R.id.bottom_nav_container)

        tabHome = findViewById(R.id.tab_home)
        ivHome = findViewById(R.id.iv_tab_home)
        tvHome = findViewById(R.id.tv_tab_home)

        tabMall = findViewById(R.id.tab_mall)
        ivMall = findViewById(R.id.iv_tab_mall)
        tvMall = findViewById(R.id.tv_tab_mall)

        tabMy = findViewById(R.id.tab_my)
        ivMy = findViewById(R.id.iv_tab_my)
        tvMy = findViewById(R.id.tv_tab_my)

        lottieHome = findViewById(R.id.lottie_tab_home)
        lottieMall = findViewById(R.id.lottie_tab_mall)
        lottieMy = findViewById(R.id.lottie_tab_my)
        initLottieAnimations()

        setBottomNavWidth()
    }

    private fun getBaseWebUrl(): String {
        return ServerRequests.httpsWebServerAddress()
    }

    private fun initLottieAnimations() {
        // Errors while loading the animation assets are swallowed, so a bad asset leaves the
        // static icons in place instead of crashing startup.
        try {
            lottieHome.setAnimation("shouye.json")
            lottieMall.setAnimation("shucheng.json")
            lottieMy.setAnimation("wode.json")

            // A repeat count of 0 makes each animation play through once per selection.
            lottieHome.repeatCount = 0
            lottieMall.repeatCount = 0
            lottieMy.repeatCount = 0
        } catch (e: Throwable) {
        }
    }

    private fun initTabs() {
        tabHome.setOnClickListener { switchTab(TAB_HOME) }
        tabMall.setOnClickListener { switchTab(TAB_MALL) }
        tabMy.setOnClickListener { switchTab(TAB_MY) }
    }

    private fun preloadAllFragments() {
        // Only the home page is created with isFirstTab set to true, which it receives as
        // "arg_is_home".
        homeFragment = createMCNHomeFragment(getTabUrl(TAB_HOME), true)
        mallFragment = createMCNHomeFragment(getTabUrl(TAB_MALL), false)
        myFragment = createMCNHomeFragment(getTabUrl(TAB_MY), false)

        tabAdapter =
            MCNMainTabAdapter(this, homeFragment!!, mallFragment!!, myFragment!!)

        viewPager.adapter = tabAdapter
        // Swiping is disabled, so pages change only through switchTab or setCurrentItem calls.
        viewPager.isUserInputEnabled = false
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // pages stay created while the user switches tabs.
        viewPager.offscreenPageLimit = 2

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentTab = position
                updateTabUI(position)
                currentFragment = when (position) {
                    TAB_HOME -> homeFragment
                    TAB_MALL -> mallFragment
                    TAB_MY -> myFragment
                    else -> homeFragment
                }

                // A queued reload is consumed here and run 100 ms later through
                // reloadCurrentFragment, which reads currentTab set just above.
                if (tabsNeedReload.contains(position)) {
                    tabsNeedReload.remove(position)
                    Handler(Looper.getMainLooper()).postDelayed({
                        reloadCurrentFragment()
                    }, 100)
                }
            }
        })

        // Sets the start state directly as well as through setCurrentItem, so currentFragment and
        // the bar are correct whether or not the callback fires for page 0.
        currentFragment = homeFragment
        currentTab = TAB_HOME
        viewPager.setCurrentItem(TAB_HOME, false)
        updateTabUI(TAB_HOME)
    }

    private fun createMCNHomeFragment(url: String, isFirstTab: Boolean): MCNHomeFragment {
        // Cookies are synced for the tab URL only when a user is signed in, meaning the userId is
        // not 0.
        if (AccountManager.instance().userId != 0L) {
            WebUrlLauncher.synCookies(url)
        }

        val webViewParam = WebViewParam()
        webViewParam.url = url
        webViewParam.setNeedSetOrigin(false)
        webViewParam.setbMarkInpalfish(true)
        webViewParam.setbIsOffline(false)
        webViewParam.setbIsOrientationLandspace(false)

        setImmersive(true)

        // The page gets its URL both inside the serialized WebViewParam and as a plain "arg_url"
        // string.
        return MCNHomeFragment().apply {
            arguments = Bundle().apply {
                putSerializable("extra_webview_param", webViewParam)
                putString("arg_url", url)
                putBoolean("arg_is_home", isFirstTab)
            }
        }
    }

    private fun getTabUrl(tabIndex: Int): String {
        return when (tabIndex) {
            TAB_HOME -> WebUrlLauncher.getMcnMainUrl()
            TAB_MALL -> WebUrlLauncher.getMcnMainMallUrl()
            TAB_MY -> WebUrlLauncher.getMcnMainMyUrl()
            else -> WebUrlLauncher.getMcnMainUrl()
        }
    }

    private fun switchTab(tabIndex: Int) {
        // Tapping the tab already shown does nothing, so its animation does not replay; the page
        // change goes through onPageSelected.
        if (currentTab == tabIndex && currentFragment != null) return
        viewPager.setCurrentItem(tabIndex, false)
    }

    private fun updateTabUI(selectedTab: Int) {
        tvHome.setSelected(selectedTab == TAB_HOME)
        tvMall.setSelected(selectedTab == TAB_MALL)
        tvMy.setSelected(selectedTab == TAB_MY)

        updateTabIcon(TAB_HOME, selectedTab == TAB_HOME, ivHome, lottieHome, "shouye.json")
        updateTabIcon(TAB_MALL, selectedTab == TAB_MALL, ivMall, lottieMall, "shucheng.json")
        updateTabIcon(TAB_MY, selectedTab == TAB_MY, ivMy, lottieMy, "wode.json")
    }

    private fun updateTabIcon(
        tabIndex: Int,
        isSelected: Boolean,
        imageView: ImageView,
        lottieView: LottieAnimationView,
        animationFile: String
    ) {
        // The selected tab shows its Lottie view from frame 0 and plays it; each other tab stops
        // its animation and shows the static icon again.
        if (isSelected) {
            imageView.visibility = View.GONE
            lottieView.visibility = View.VISIBLE
            lottieView.progress = 0f
            lottieView.playAnimation()
        } else {
            lottieView.cancelAnimation()
            lottieView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * 拦截返回键按下事件：1 秒内连按两次才退出，第一次只提示且不继续分发。
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Example: a back press at t=5000 ms shows the toast and stores 5000; a second one at 5800
        // is 800 ms later (not over 1000), so the activity finishes; a second one at 6200 is 1200
        // ms later, so the toast shows again and 6200 is stored.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 判断是否在 1 秒内再次按下返回
            if (firstBackPressedTime == 0L ||
                System.currentTimeMillis() - firstBackPressedTime > 1000
            ) {
                // 记录第一次按下退出键的时间
                ToastManager.showLENGTH_SHORT("再按一次退出")
                firstBackPressedTime = System.currentTimeMillis()
                // Returns false without calling super, so the first press is not passed on and
                // does not close the screen.
                return false
            } else {
                // 1 秒内再次返回，退出
                finish()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 沉浸式状态栏，使用深色状态栏图标。
     */
    private fun setImmersiveStatusBar() {
        // Called after the pages are created, so this status bar setup comes after any
        // setImmersive calls made while building each page.
        StatusBarUtils.immersive(this)
        StatusBarUtils.darkMode(this)
        NavigationBarUtil.setLightStatusBarBySystemApi(this)
    }

    private fun setBottomNavWidth() {
        // Only devices over the 7.5-inch check may rotate; all others are locked to portrait in
        // the else branch below.
        if (DeviceUtils.isOver7d5InchDevice(this)) {
            val currentOrientation = getResources().getConfiguration().orientation
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                val layoutParams = bottomNavContainer.getLayoutParams()
                if (layoutParams != null) {
                    layoutParams.width = DeviceUtils.getDeviceScreenWidth(this)
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // The spare width is split evenly between both sides; for example, a
                        // DeviceUtil height of 2560 and width of 1600 give 960, so each margin is
                        // 480.
                        val totalMargin =
                            DeviceUtil.getDeviceScreenHeight(this) - DeviceUtil.getDeviceScreenWidth(
                                this
                            )
                        layoutParams.leftMargin = totalMargin / 2
                        layoutParams.rightMargin = totalMargin / 2
                    }
                    bottomNavContainer.setLayoutParams(layoutParams)
                }

                val pagerParams = viewPager.getLayoutParams()
                if (pagerParams != null) {
                    pagerParams.width = DeviceUtils.getDeviceScreenWidth(this)
                    // The pager gets the same width and margins as the bottom bar, so the pages
                    // and the tabs line up.
                    pagerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    if (pagerParams is ViewGroup.MarginLayoutParams) {
                        val totalMargin =
                            DeviceUtil.getDeviceScreenHeight(this) - DeviceUtil.getDeviceScreenWidth(
                                this
                            )
                        pagerParams.leftMargin = totalMargin / 2
                        pagerParams.rightMargin = totalMargin / 2
                    }
                    viewPager.setLayoutParams(pagerParams)
                }
            } else {
                // In portrait, both views go back to full width with no side margins, undoing the
                // landscape layout.
                val layoutParams = bottomNavContainer.getLayoutParams()
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.leftMargin = 0
                        layoutParams.rightMargin = 0
                    }
                    bottomNavContainer.setLayoutParams(layoutParams)
                }

                val pagerParams = viewPager.getLayoutParams()
                if (pagerParams != null) {
                    pagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    pagerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    if (pagerParams is ViewGroup.MarginLayoutParams) {
                        pagerParams.leftMargin = 0
                        pagerParams.rightMargin = 0
                    }
                    viewPager.setLayoutParams(pagerParams)
                }
            }

            // 切换一次页面，让当前页按新尺寸重新布局
            Handler(Looper.getMainLooper()).post(Runnable {
                // Moving to another page and straight back makes the current page lay out again at
                // its new size; page 0 uses page 1 as the detour, and any other page uses page 0.
                val position = viewPager.getCurrentItem()
                if (position == TAB_HOME) {
                    viewPager.setCurrentItem(TAB_MALL, false)
                    viewPager.setCurrentItem(TAB_HOME, false)
                } else {
                    viewPager.setCurrentItem(TAB_HOME, false)
                    viewPager.setCurrentItem(position, false)
                }
            })
        } else {
            // 非大屏设备：固定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes to both permission helpers, because either one may have started the
        // request.
        NotificationPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.instance().permissionRequestResult(permissions, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo sheet of a tab's page starts the camera from this activity.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only large devices re-run the layout on rotation; on other devices the orientation is
        // already locked to portrait.
        if (DeviceUtils.isOver7d5InchDevice(this)) {
            setBottomNavWidth()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including the one right after onNewIntent, so a route from a new
        // intent is also opened here.
        handleNotificationRouteAfterWebViewReady()

        // Covers a reload that was queued for the tab already showing, which would not get a
        // page-change callback.
        if (tabsNeedReload.contains(currentTab)) {
            tabsNeedReload.remove(currentTab)
            Handler(Looper.getMainLooper()).postDelayed({
                reloadCurrentFragment()
            }, 100)
        }
    }

    fun handleNotificationRouteAfterWebViewReady() {
        // Does nothing once a route was handled or when no route is waiting.
        if (hasHandledNotification || notifyBundle == null) return
        try {
            val notifyModel =
                notifyBundle?.getSerializable("activity_extra_params_key") as? NotifyModel
            if (notifyModel == null || TextUtils.isEmpty(notifyModel.route)) return

            // The key and the intent extra ("activity_extra", the same value as
            // EXTRA_NOTIFY_BUNDLE) are removed before routing, so the route is not replayed later.
            notifyBundle?.remove("activity_extra_params_key")
            intent.removeExtra("activity_extra")
            // Marked as handled before the isFinishing check, so a route that arrives while
            // finishing is dropped, not retried.
            hasHandledNotification = true

            if (isFinishing) return
            // Routes that contain "new_main_page" open at once and send no click report.
            if (!TextUtils.isEmpty(notifyModel.route) && notifyModel.route.contains("new_main_page")) {
                Router.instance().openUrl(this@MCNMainTabActivity, notifyModel.route)
                return
            }

            val callBackParam = notifyModel.callBackParam
            callBackParam?.let {
                PushReportUtil.notificationClick(it.toJson())
            }
            // Other routes report the click first, then open after 800 ms, and only if the
            // activity is still alive at that point.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isFinishing) {
                    Router.instance().openUrl(this@MCNMainTabActivity, notifyModel.route)
                }
            }, 800)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initPushMessageHandler() {
        // This activity is the handler for "/camp/feedback" pushes until onDestroy unregisters it.
        PushRouter.registerMessageHandler("/camp/feedback", this)
    }

    override fun onMessage(type: Int, json: JSONObject?) {
        if (json != null) {
            // Parses the push payload into a NotifyModel and passes it on to build a local
            // feedback notification; a null payload is ignored.
            val notifyModel = Gson().fromJson(json.toString(), NotifyModel::class.java)
            AppNotificationHelper.createFeedBackNotify(this, notifyModel!!)
        }
    }

    private fun initNotificationRequest() {
        NotificationPermissionHelper.checkAndRequestOnAppStart(this) {}
    }

    private fun reloadCurrentFragment() {
        // Reloads only the page for currentTab; any other value does nothing.
        when (currentTab) {
            TAB_HOME -> homeFragment?.reloadWebView()
            TAB_MALL -> mallFragment?.reloadWebView()
            TAB_MY -> myFragment?.reloadWebView()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent and removeExtra in
        // handleNotificationRouteAfterWebViewReady work on it.
        setIntent(intent)

        // Re-arms routing and reads the bundle or the deep-link "route" the same way onCreate
        // does; onResume then opens it.
        hasHandledNotification = false
        notifyBundle = intent?.getBundleExtra(EXTRA_NOTIFY_BUNDLE)
        if (notifyBundle == null && intent?.data != null) {
            val route = intent.data!!.getQueryParameter("route")
            if (!TextUtils.isEmpty(route)) {
                val bundle = Bundle()
                val model = NotifyModel()
                model.route = route.toString()
                bundle.putSerializable("activity_extra_params_key", model)
                notifyBundle = bundle
            }
        }
    }

    // ==================== EventBus 事件处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTab(event: SwitchTabEvent?) {
        event?.let { switchToTab(it.tabIndex) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHiddenTab(param: HiddenBottomNavEvent?) {
        param?.let { onHomeHiddenBottomNav(it.isHidden) }
    }

    fun onHomeHiddenBottomNav(hidden: Boolean) {
        // Uses GONE rather than INVISIBLE, so the bar gives up its space while hidden.
        bottomNavContainer.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the keep-screen-on flag that onCreate added.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        PushRouter.unRegisterMessageHandler("/camp/feedback")
        try {
            // Errors while stopping the animations are swallowed so the cleanup below still runs.
            lottieHome.cancelAnimation()
            lottieMall.cancelAnimation()
            lottieMy.cancelAnimation()
        } catch (e: Throwable) {
        }
        // Drops the page references so late callbacks such as a delayed reload find null and do
        // nothing.
        homeFragment = null
        mallFragment = null
        myFragment = null
        currentFragment = null

        EventBus.getDefault().unregister(this)
    }

    fun switchToTab(tabIndex: Int) {
        // Indices outside 0 to 2 are ignored instead of falling back to the home tab.
        when (tabIndex) {
            TAB_HOME -> switchTab(TAB_HOME)
            TAB_MALL -> switchTab(TAB_MALL)
            TAB_MY -> switchTab(TAB_MY)
        }
    }

    fun isCurrentTab(tabIndex: Int): Boolean = currentTab == tabIndex

    /**
     * The reload runs when the tab is next selected, or on the next onResume if it is already the
     * current tab.
     */
    fun markTabNeedReload(tabIndex: Int) {
        tabsNeedReload.add(tabIndex)
    }
}
