/*
 * Keeps the current environment and domain config in static state, turns endpoint suffixes into
 * https URLs, and wraps HttpEngine task creation. init must run first: it stores the
 * ServerDomainConfig that the domain lookups read, and it registers fillHeaderInfo as the engine's
 * post header writer. switchEnv changes sEnv, which the address methods read on each call.
 * delayInit, by contrast, hands SecureScheduler the address list and host list built at that
 * moment. The post and upload helpers create a task and execute it. If the executor rejects the
 * task, they report the suffix or URL through reflectUmeng and return the task instead of
 * throwing.
 */
package com.alvevel.business.server;

import android.content.Context;

import cn.cydevex.web.WebBridge;

import com.obvalia.data.EventReporter;
import com.obvalia.network.ContextHolder;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpRequestTask;
import com.obvalia.network.HttpTask;
import com.obvalia.network.SecureScheduler;
import com.obvalia.network.UploadTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppState;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/**
 * 服务器地址设置、网络请求工具方法
 */
public class ServerRequests {

    public static final int ENV_PRODUCTION = 1;
    public static final int ENV_TEST = 2;
    /**
     * sEnv starts at production. serverAddress, webServerAddress, serverAddresses and
     * dispatchHosts pick test values only for exactly ENV_TEST. isProductEnv and logServerAddress
     * instead test for ENV_PRODUCTION.
     */
    public static int sEnv = ENV_PRODUCTION;
    /**
     * Null until init runs; every domain lookup dereferences it, so calling an address method
     * before init throws NullPointerException.
     */
    private static ServerDomainConfig sDomainConfig;

    public static final int OPEN_STATISTICS = 3;
    public static final int CLOST_STATISTICS = 4;

    /**
     * Event id passed to reflectUmeng when an executor rejects a task; the label carries the
     * suffix or URL of that task.
     */
    private static final String REJECTED_EXECUTION = "RejectedExecutionException";
    /**
     * Domains in ServerDomainConfig carry no scheme, so each URL builder prepends this.
     */
    private static final String HTTP_HEAD = "https://";
    /**
     * The config is kept by reference, so setter calls made later on the same object change the
     * domains returned from then on.
     */
    public static void init(Context context, ServerDomainConfig serverDomainConfig) {
        sDomainConfig = serverDomainConfig;
        // 初始化HttpEngine中的HTTP请求默认Headers构建回调
        HttpEngine engine = HttpEngine.getHttpEngine(context);
        // The writer calls the same fillHeaderInfo that BaseServerDataList uses, so both request
        // paths send the same common header fields.
        engine.setPostHeaderWriter(new HttpEngine.PostHeaderWriter() {
            @Override
            public void appendHeader(JSONObject header) {
                fillHeaderInfo(header);
            }
        });
    }

    public static String serverAddress() {
        // sEnv is read on each call, so a switchEnv affects every URL built after it.
        if (sEnv == ENV_TEST) {
            return sDomainConfig.getTestDomain();
        } else {
            return sDomainConfig.getServerDomain();
        }
    }

    public static String webServerAddress() {
        String serverDomain = "";
        // One branch always replaces the initial empty string; the result is null if the chosen
        // web domain was never set.
        if (sEnv == ENV_TEST) {
            serverDomain = sDomainConfig.getTestWebDomain();
        } else {
            serverDomain = sDomainConfig.getServerWebDomain();
        }
        return serverDomain;
    }

    public static String httpsServerAddress() {
        return HTTP_HEAD + serverAddress();
    }

    public static String httpsWebServerAddress() {
        return HTTP_HEAD + webServerAddress();
    }

    private static String logServerAddress() {
        // This tests for production rather than for test. With sEnv 1 logs go to the report
        // domain; with 2, or with any other value switchEnv allowed, they go to the test domain.
        if (sEnv == ENV_PRODUCTION) {
            return sDomainConfig.getReportDomain();
        } else {
            return sDomainConfig.getTestDomain();
        }
    }
    private static String[] serverAddresses() {
        if (sEnv == ENV_TEST) {
            // The test environment lists one host; production lists two, main first and backup
            // second.
            return new String[] {
                    sDomainConfig.getTestDomain()
            };
        } else {
            return new String[] {
                    sDomainConfig.getServerDomain(),
                    sDomainConfig.getServerBackupDomain()
            };
        }
    }
    private static String[] dispatchHosts() {
        // Scheduler hosts are fixed arrays on SecureScheduler, chosen by the same ENV_TEST check
        // as the API domains.
        if (sEnv == ENV_TEST) {
            return SecureScheduler.FIX_SCHEDULER_TEST;
        } else {
            return SecureScheduler.FIX_SCHEDULER;
        }

    }
    /**
     * Both arrays are built from sEnv at call time, so switchEnv must come before this for the
     * scheduler to receive test hosts. init must also have run, because serverAddresses reads
     * sDomainConfig.
     */
    public static void delayInit() {
        SecureScheduler.initSecureScheduler(AppContext2.getContext(), serverAddresses(),
                dispatchHosts(), ServerRequests.isProductEnv());
    }

    public static void switchEnv(int env) {
        // Accepts any int without checking it; see sEnv for how values other than the two
        // constants resolve.
        sEnv = env;
    }

    public static boolean isProductEnv() {
        return sEnv == ENV_PRODUCTION;
    }

    public static String getAppVersion() {
        return WebBridge.getAppVersion();
    }
    /**
     * 填充HTTP头公共参数
     */
    public static void fillHeaderInfo(JSONObject header) {
        // Without a cate key, the two-argument WebBridge call is used. With one, its value is
        // forwarded: {"cate":3} passes 3, while a value optInt cannot read as an int, such as "x",
        // passes AppState.getCate() instead.
        if (!header.has("cate")) {
            WebBridge.fillHeaderInfo(header, false);
        } else {
            WebBridge.fillHeaderInfo(header, false, header.optInt("cate", AppState.getCate()));
        }
    }
//config server url suffix.
    public final static String kGetConfig = "/appconfig/get/v2";
    public final static String kSetUserConfig = "/appconfig/set_user_config";
    public final static String kCheckUpdate = "/appconfig/version_check";

    public static final String kReportDeviceInfo = "/stat/report_device_info";

//upload file url, https protocol.

    public static final String kUploadPhoto = "/upload/photo";
    public static final String kUploadLiveAudio = "/upload/liveaudio";
    public static final String kUploadFile = "/upload/file";
    public static final String kUploadAvatar = "/upload/avatar";
    public static final String kUploadCourseCover = "/upload/curriculum/cover";

    /**
     * Each suffix in this class goes after /klian via urlWithSuffix or logUrlWithSuffix; none
     * includes a scheme or domain.
     */
    public static final String kRecommendGroup = "/im/group/hot";
    public static final String kDeleteMessage = "/im/del/msg";
    public static final String kDeleteSingleDialog = "/im/del/sin/dialog";
    public static final String kDeleteDialog = "/im/del/dialog";
    public static final String kCreateGroup = "/im/group/create";
    public static final String kSearchGroup = "/im/group/search";
    public static final String kDeleteGroupMember = "/im/group/del";
    public static final String kExitGroup = "/im/group/exit";
    public static final String kUpgradeGroup = "/im/group/class/upgrade";
    public static final String kGetChatMessages = "/im/sync_msgs";
    public static final String kSendSingleChatMessage = "/im/sinchat";
    public static final String kSendOpenSingleChat = "/im/opensinglechat";
    public static final String kSendGroupChatMessage = "/im/group/chat";
    public static final String kGroupApply = "/im/group/askadd";
    public static final String kGetGroupApplyMessages = "/im/group/asklist";
    public static final String kGroupApplyOp = "/im/group/askop";
    public static final String kGetGroupMember = "/im/group/member";
    public static final String kGetGroupProfile = "/im/group/profileask";
    public static final String kChangeGroupSign = "/im/group/chgsign";
    public static final String kChangeGroupName = "/im/group/chgname";
    public static final String kGroupSetAvatar = "/im/group/avatar";
    public static final String kGroupDismiss = "/im/group/dismiss";
    public static final String kGroupSetQuiet = "/im/group/setquiet";
    public static final String kUploadVoiceInMessage = "/upload/onceaudio";
    public static final String kUploadPictureInMessage = "/upload/oncepic";
    public static final String kCreateGroup2 = "/ugc/class/create";
    public static final String kPushInstallId = "/route/installid";
    public static final String kPushRoute = "/route/route";  //push from server.
    public static final String kGroupSetFastJoinIn = "/im/group/setfast";// created for group join
    public static final String kSearchClass = "/im/group/class/search";// created for search class
    public static final String kGroupApply2 = "/ugc/class/askadd";// created for join class
    public static final String kGetHomeworkCheckList = "/ugc/homework/class/check/user/list";// created for get user check homework list
    public static final String kGetUserHomeworkList = "/ugc/homework/class/check/topic/list";// created for get user homework list
    public static final String kSetAccountAutoReply = "/im/set/autoreply";//set auto reply
    /**
     * Binding and unbinding are separate endpoints, each used with its own suffix.
     */
    public static final String kPushBind = "/push/bind";
    public static final String kPushUnbind = "/push/unbind";
    public static final String kGetUserBadgeList = "/honour/badges";
    public static final String kGetUserCareerAdd = "/honour/addstar";
    public static final String kHistoryMessage = "/im/history/msgs";
    public static final String kGetRedPointNotify = "/base/configuration/picturebook/notify/list";
                                                                                  //获取用户绘本馆红点提示列表


    public static final String kReadingAdvertList = "/base/configuration/location/advert/list";

    //检查绑定评估后支付功能
    public static final String kCheckPay = "/order/checkdepositorder";
    //获取绑定评估后支付功能
    public static final String kPayVip = "/order/requiredepositorder";

    public static final String kWebAssetGetList = "/base/configuration/install/package/config/list";
             //获取WebAsset资源包列表

    //直播间用到
    public static final String kLiveCastCommitReply = "/ugc/livecast/reply";  //提交评论
    public static final String kLiveCastCommitDelete = "/ugc/livecast/reply/del";  //删除评论

    //获取上课日签表
    public static final String getSignList = "/sign/list";

    //提交机构节目留言
    public static final String kProgramCommentSend = "/ugc/prog/reply";
    //删除机构节目留言
    public static final String kProgramCommentDelete = "/ugc/prog/reply/del";

    public final static String kGameAdvertGet = "/game/playerkilling/advert/get";

    public final static String kTransactionDetail = "/transaction/getusertransactiondetail";
    //主播关注
    public final static String kSetSetFollow = "/ugc/live/follow";
    public final static String kSetSetUnFollow = "/ugc/live/unfollow";
    //主播评论
    public static final String kUgcPodcastReply = "/ugc/live/reply";
    public static final String kUgcPodcastReplyDel = "/ugc/live/reply/del";

    public static final String kUgcNoteReply = "/ugc/note/reply";
    public static final String kUgcNoteReplyDel = "/ugc/note/reply/del";    //老师笔记
    public static final String kCommentList = "/ugc/generalcomment/comment/list";   //评论列表
    public static final String kSendComment = "/ugc/generalcomment/comment/add";    //评论
    public static final String kDeleteComment = "/ugc/generalcomment/comment/delete";   //删除评论

    public static final String kAddToBlackList = "/account/black/add";
    public static final String kRemoveFromBlackList = "/account/black/del";

    public static final String kGetOtherBasicProfileStudent = "/profile/stu/other";
    //经验

    public static final String kGetAwardList = "/base/growthsystem/dailyaward/list";
    public static final String kGetAward = "/base/growthsystem/dailyaward/get";

    public static final String kCheckExpDelta = "/base/growthsystem/experience/get";
    public static final String kRandomSellList = "/base/growthsystem/commodity/random/sell/uid/list";   //商城随机商品列表

    public static final String kOpenBox = "/base/growthsystem/box/open";    //开星星盲盒

    public static final String kPictureBookApi = "/ugc/picturebook/common/config/get";

    public static final String kJoinClass = "/ugc/picturebook/class/pub/join";    //试听对接第一步-获取班级码

    public static final String kPublicSchoolListUrl = "/ugc/picturebook/class/school/list";    //试听课课表列表

    public static final String kGetAuditionRoute = "/ugc/curriculum/audition/route/get";    //试听课课表

    public static final String kUserZoneCodeUrl = "/base/regioncode/get";    //地区交易码

    public final static String kGetInviter = "/specialoffer/user/refer";
    public final static String kSetInviter = "/specialoffer/set/refer";

        //給定行业用户信息 学生信息（用于行业内的业务推荐）
    public final static String kServicerLables2 = "/recommend/teacherlabels/v2";

     //绘本馆 个人 绘本列表
    public final static String  kGetRecommendBookList = "/ugc/picturebook/uid/recommend/list";

    //绘本馆 个人 播放列表
    public final static String kGetPlayList = "/ugc/picturebook/playlist/uid/list";

    //guide
    public final static String kBaseGuideUrl = "/ugc/picturebook/guidcard/get";
    //对话框点击 举报
    public final static String kDialogClickReport = "/ugc/picturebook/commonwindow/report";

    public final static String kPhotoAdd = "/media/photo/add";
    public final static String kPhotoGet = "/media/photo/get";
    public final static String kPhotoDelete = "/media/photo/del";

    public final static String kDeleteProductAudio = "/ugc/picturebook/playlist/playinfo/delete";

    public final static String kReportUser = "/base/doorkeeper/user/report";

    public final static String kSetActiveShadow = "/im/group/activeshadow/set";
    //班级周活跃度
    public final static String kClassWeeklyLiveness = "/ugc/homework/class/week/rank/get";

    public final static String kVoiceToTextUrl = "/ugc/picturebook/class/voice2text";

    public static String urlWithSuffix(String suffix) {
        return httpsUrlWithSuffix(suffix);
    }
    /**
     * Has the same shape as the API URL but uses logServerAddress, so in production it targets the
     * report domain instead of the server domain.
     */
    public static String logUrlWithSuffix(String suffix) {
        return HTTP_HEAD + logServerAddress() + kBaseUri + suffix;
    }
    private static String httpsUrlWithSuffix(String suffix) {
        return HTTP_HEAD + serverAddress() + kBaseUri + suffix;
    }

    /**
     * Path segment shared by both URL builders between domain and suffix; as a compile-time
     * constant it has its value before any method above runs.
     */
    private static final String kBaseUri = "/klian";

    /**
     * Builds a ContextHolder from the raw suffix, the shared engine, the body and the listener,
     * then executes it. If execute throws RejectedExecutionException, the suffix is reported and
     * the task is still returned even though it never ran, so the caller sees no exception.
     */
    private static ContextHolder post(boolean httpsRequest, String suffix, JSONObject obj, HttpTask.TaskListener listener) {
        HttpEngine engine = HttpEngine.getHttpEngine(AppContext2.getContext());
        ContextHolder httpTask = new ContextHolder(suffix, engine, obj, listener);
        try {
            httpTask.execute();
        } catch (RejectedExecutionException e) {
            // 加日志查看哪些请求出了问题
            ServerRequests.reflectUmeng(AppContext2.getContext(), REJECTED_EXECUTION, suffix);
        }
        return httpTask;
    }

    @Deprecated
    public static ContextHolder post(String suffix, JSONObject obj, HttpTask.TaskListener listener) {
        // Builds and runs the task through the same private post used by httpsPost.
        return post(false, suffix, obj, listener);
    }

    public static ContextHolder httpsPost(String suffix, JSONObject obj, HttpTask.TaskListener listener) {
        return post(true, suffix, obj, listener);
    }

    /**
     * The tag is attached after execute returns, and to the very task that is returned.
     */
    public static ContextHolder post(Object tag, String suffix, JSONObject obj, HttpTask.TaskListener releaseListener) {
        ContextHolder task = post(false, suffix, obj, releaseListener);
        task.setTag(tag);
        return task;
    }

    /**
     * Multi-file variant: UploadTask receives a full URL rather than a suffix, plus a marker; a
     * rejection is handled as in post.
     */
    public static  HttpTask upload(String url, Collection<HttpEngine.FilePart> files, JSONObject form, HttpTask.TaskListener listener, HttpTask.TaskMarker marker) {
        HttpEngine engine = HttpEngine.getHttpEngine(AppContext2.getContext());
        HttpTask task = new UploadTask(url, engine, files, form, listener, marker);
        try {
            task.execute();
        } catch (RejectedExecutionException e) {
            // 加日志查看哪些请求出了问题
            ServerRequests.reflectUmeng(AppContext2.getContext(), REJECTED_EXECUTION, url);
        }
        return task;
    }

    /**
     * Single-file variant with a timeout. cancelAll(tag) runs before setTag, so it cancels tasks
     * that already hold this tag while the new task is not yet among them.
     */
    public static HttpTask upload(String url, HttpEngine.FilePart file, JSONObject form, Object tag, int timeout, HttpTask.TaskListener listener) {
        HttpEngine engine = HttpEngine.getHttpEngine(AppContext2.getContext());
        HttpTask task = new HttpRequestTask(url, engine, file, form, listener, timeout);
        HttpTask.cancelAll(tag);
        task.setTag(tag);
        try {
            task.execute();
        } catch (RejectedExecutionException e) {
            // 加日志查看哪些请求出了问题
            ServerRequests.reflectUmeng(AppContext2.getContext(), REJECTED_EXECUTION, url);
        }
        return task;
    }

    /**
     * Calls EventReporter.reportEvent by reflection. invoke with a null receiver requires that
     * method to be static, and setAccessible lets the call go through even if the method is not
     * public. Any Exception is caught and printed, whether the method is missing or the report
     * itself fails, so no Exception from reporting reaches the request helpers that call this.
     */
    public static void reflectUmeng(Context context, String eventId, String label) {
        try {
            //辅助umeng排查问题，通过eventlabel直接打印问题，不适合传过多的参数
            Method method = EventReporter.class.getDeclaredMethod("reportEvent",   Context.class, String.class, String.class);
            method.setAccessible(true);
            method.invoke(null, context, eventId, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
