/*
 * Keeps an in-memory map of groups keyed by group id, loaded once from a JSON cache file and then
 * filled and changed by server responses and local setters. After loading, every change to the map
 * or to a cached group goes through postUpdate. postUpdate merges changes made close together into
 * one task on the main looper, which writes the cache file and then calls the registered
 * listeners. Two sets of in-flight group ids stop a second profile request or member request for
 * the same group from starting while one is pending. A failed member request with error code 2
 * falls back to a profile request.
 */
package cn.weldalor.im.chat.group;

import android.os.Handler;
import android.os.Looper;

import cn.weldalor.im.base.ClassRankInfo;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatMemberCache;
import cn.weldalor.im.util.HttpRequestManager;

import com.obvalia.account.AccountManager;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileUtils;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {
    /**
     * Volatile so that double-checked locking in instance() never hands another thread a reference
     * to a partly constructed manager.
     */
    private static volatile GroupManager mInstance;
    /**
     * Group id to Group. Groups read from the cache are kept only when their id is above 0, while
     * server responses are stored under whatever id they parse to.
     */
    private final HashMap<Long, Group> mGroups = new HashMap<>();
    private final CopyOnWriteArrayList<GroupInfoUpdateListener> mGroupInfoUpdateListeners = new CopyOnWriteArrayList<>();
    /**
     * Ids with a profile request in flight. Each id is added before the request is sent and
     * removed at the start of its callback, whether the request succeeded or failed, so a later
     * call can retry.
     */
    private final HashSet<Long> mGettingGroupProfileGroupIds = new HashSet<>();
    private final HashSet<Long> mGettingGroupMemberGroupIds = new HashSet<>();
    /**
     * True from the moment postUpdate schedules a task until that task has saved and notified.
     * Calls made in between add nothing to the queue.
     */
    private boolean mIsPostingUpdate;
    /**
     * Bound to the main looper, so the posted save and listener notification run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String kCacheFileName = "GroupManager.dat";
    private static final String kKeyGroups = "groups";

    public interface GroupInfoUpdateListener {
        /**
         * Called after the cache file has been rewritten, so a listener reading the manager sees
         * data that is already saved.
         */
        void onGroupInfoUpdate();
    }

    public interface GroupMemberCallback {
        
    }

    public interface RankInfoCallback {
        
    }

    private GroupManager() {
        // The first call to instance() reads from disk, using whatever user id AccountManager
        // reports at that moment.
        loadCache();
    }

    private String getCachePath() {
        // Puts the user id directly in front of the file name, e.g. user 42 gives dataDir +
        // "42GroupManager.dat". Saves always go to this path.
        return PathManager.instance().dataDir() + AccountManager.instance().getUserId() + kCacheFileName;
    }

    private String getCachePathCompatible() {
        // Path without a user id. It is only read, and only when the per-user file does not exist
        // yet.
        return PathManager.instance().dataDir() + kCacheFileName;
    }

    public static GroupManager instance() {
        if (mInstance == null) {
            synchronized (GroupManager.class) {
                if (mInstance == null) {
                    mInstance = new GroupManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Prefers the per-user file. After the first save creates that file, the shared file is no
     * longer read for that user.
     */
    private void loadCache() {
        File f = new File(getCachePath());
        if (f.exists()) {
            loadCache(getCachePath());
        } else {
            loadCache(getCachePathCompatible());
        }
    }

    private void notifyGroupInfoUpdate() {
        // The list is copy-on-write, so a listener can unregister itself inside the callback
        // without breaking this loop.
        for (GroupInfoUpdateListener listener : mGroupInfoUpdateListeners) {
            listener.onGroupInfoUpdate();
        }
    }

    /**
     * Merges bursts of changes. For example, setGroupName followed by setQuiet before the posted
     * task runs causes one file write and one notification, because the second call returns at the
     * flag check.
     */
    private void postUpdate() {
        if (mIsPostingUpdate) {
            return;
        }
        mIsPostingUpdate = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                saveCache();
                notifyGroupInfoUpdate();
                mIsPostingUpdate = false;
            }
        });
    }

    /**
     * Writes {"groups":[...]} with one entry per cached group and also asks each group to save its
     * own cache. If a JSONException leaves the loop early, the groups key is never put and an
     * empty object is written.
     */
    private void saveCache() {
        JSONObject json = new JSONObject();
        JSONArray groups = new JSONArray();
        try {
            for (Group group : mGroups.values()) {
                groups.put(group.toJson());
                group.saveCache();
            }
            json.put(kKeyGroups, groups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtils.saveToFile(json, new File(getCachePath()), "GBK");
    }

    public Group getGroup(long groupId) {
        Group group = mGroups.get(groupId);
        // Never returns null. An unknown id gives a new Group that is not put in the map, so
        // changes made to it are neither kept nor saved.
        return group == null ? new Group() : group;
    }

    public void getGroupMember(long groupId) {
        // Same as the two-argument form with no callback.
        getGroupMember(groupId, null);
    }

    public void getGroupProfile(final long groupId, final boolean showFailureToast) {
        // A second request for a group whose profile is already being fetched is dropped rather
        // than queued.
        if (mGettingGroupProfileGroupIds.contains(groupId)) {
            return;
        }
        mGettingGroupProfileGroupIds.add(groupId);
        JSONObject params = new JSONObject();
        try {
            params.put("dialogid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestManager.instance().post("/im/group/profileask", params, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                mGettingGroupProfileGroupIds.remove(groupId);
                HttpEngine.Result result = task.m_result;
                if (result._succ) {
                    // A temporary Group is parsed only to learn the id from the response. If that
                    // group is already cached, the cached object is parsed again in place, so
                    // references held elsewhere see the new data.
                    Group g = new Group().parse(task.m_result._data);
                    if (mGroups.containsKey(g.id())) {
                        mGroups.get(g.id()).parse(task.m_result._data);
                    } else {
                        mGroups.put(g.id(), g);
                    }
                    // When the profile carries admin details, they are also pushed into the chat
                    // member cache.
                    if (task.m_result._data.has("admininfo")) {
                        MemberInfo memberInfo = new MemberInfo().parse(task.m_result._data.optJSONObject("admininfo"));
                        ChatMemberCache.instance().updateMemberInfo(memberInfo, true);
                    }
                    postUpdate();
                } else {
                    // Failures stay silent unless the caller asked for a toast.
                    if (showFailureToast) {
                        ToastManager.showLENGTH_SHORT(result.errMsg());
                    }
                }
            }
        });
    }

    /**
     * Posts the business id to the class rank endpoint and, on success, parses the info object
     * found under ent. A missing ent or info is ignored.
     */
    public void getTotalRankInfo(long bussId, final RankInfoCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("bussid", bussId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestManager.instance().post("/ugc/homework/class/rank/get", params, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpEngine.Result result = task.m_result;
                if (result._succ) {
                    JSONObject data = result._data.optJSONObject("ent");
                    if (data != null) {
                        JSONObject info = data.optJSONObject("info");
                        if (info != null) {
                            // The parsed rank info is not handed to the callback.
                            new ClassRankInfo().parse(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as getTotalRankInfo, but against the weekly rank endpoint.
     */
    public void getWeeklyRankInfo(long bussId, final RankInfoCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("bussid", bussId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestManager.instance().post("/ugc/homework/class/week/rank/get", params, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpEngine.Result result = task.m_result;
                if (result._succ) {
                    JSONObject data = result._data.optJSONObject("ent");
                    if (data != null) {
                        JSONObject info = data.optJSONObject("info");
                        if (info != null) {
                            // The parsed rank info is not handed to the callback.
                            new ClassRankInfo().parse(info);
                        }
                    }
                }
            }
        });
    }

    public void registerGroupInfoUpdateListener(GroupInfoUpdateListener listener) {
        mGroupInfoUpdateListeners.add(listener);
    }

    public void removeMember(long groupId, long memberId) {
        // Only a cached group is changed. An unknown id does nothing and posts no update.
        Group group = mGroups.get(groupId);
        if (group != null) {
            group.removeMember(memberId);
            postUpdate();
        }
    }

    public void setFastJoinIn(long groupId, boolean enabled) {
        // Like the other setters below, this only applies to a group already in the map. Otherwise
        // the call is ignored.
        if (mGroups.containsKey(groupId)) {
            mGroups.get(groupId).setFastJoinIn(enabled);
            postUpdate();
        }
    }

    public void setForbidAll(long groupId, boolean enabled) {
        if (mGroups.containsKey(groupId)) {
            // "Forbid all" is stored through the group's shut-up flag.
            mGroups.get(groupId).setShutup(enabled);
            postUpdate();
        }
    }

    public void setGroupName(long groupId, String name) {
        if (mGroups.containsKey(groupId)) {
            mGroups.get(groupId).setName(name);
            postUpdate();
        }
    }

    /**
     * The parameter called name holds the sign text and is passed to setSign.
     */
    public void setGroupSign(long groupId, String name) {
        if (mGroups.containsKey(groupId)) {
            mGroups.get(groupId).setSign(name);
            postUpdate();
        }
    }

    public void setIsMember(long groupId, boolean isMember) {
        Group group = mGroups.get(groupId);
        if (group != null) {
            group.setIsMember(isMember);
            postUpdate();
        }
    }

    public void setQuiet(long groupId, boolean enabled) {
        if (mGroups.containsKey(groupId)) {
            mGroups.get(groupId).setQuiet(enabled);
            postUpdate();
        }
    }

    public void unregisterGroupInfoUpdateListener(GroupInfoUpdateListener listener) {
        mGroupInfoUpdateListeners.remove(listener);
    }

    public void updateGroup(JSONObject json) {
        // Parses only base info. A new id is inserted; an existing group is updated in place so
        // outside references stay valid. An update is posted either way.
        Group group = new Group().parseBaseInfo(json);
        if (!mGroups.containsKey(group.id())) {
            mGroups.put(group.id(), group);
        } else {
            mGroups.get(group.id()).parseBaseInfo(json);
        }
        postUpdate();
    }

    public void getGroupMember(final long groupId, final GroupMemberCallback callback) {
        // Group id 0 is rejected before any request or in-flight bookkeeping.
        if (groupId == 0) {
            return;
        }
        if (mGettingGroupMemberGroupIds.contains(groupId)) {
            return;
        }
        mGettingGroupMemberGroupIds.add(groupId);
        JSONObject json = new JSONObject();
        try {
            json.put("dialogid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestManager.instance().post("/im/group/member", json, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                mGettingGroupMemberGroupIds.remove(groupId);
                HttpEngine.Result result = task.m_result;
                if (result._succ) {
                    // As in getGroupProfile, the map key comes from the response id, while
                    // setIsMember below looks up the requested groupId.
                    Group g = new Group().parse(task.m_result._data);
                    if (!mGroups.containsKey(g.id())) {
                        mGroups.put(g.id(), g);
                    } else {
                        mGroups.get(g.id()).parse(task.m_result._data);
                    }
                    // setIsMember posts its own update, and the postUpdate on the next line is
                    // merged with it, so only one save and notification follow.
                    setIsMember(groupId, true);
                    postUpdate();
                } else {
                    // Error code 2 triggers a profile request that shows a toast if it fails. Any
                    // other error shows the server's message directly.
                    if (2 == result._errorCode) {
                        getGroupProfile(groupId, true);
                    } else {
                        ToastManager.showLENGTH_SHORT(result.errMsg());
                    }
                }
            }
        });
    }

    private void loadCache(String path) {
        // A missing file or one without a groups array leaves the map as it was. Array elements
        // that are not objects are skipped, ids at or below 0 are dropped, and for a repeated id
        // the later entry replaces the earlier one.
        JSONObject json = FileUtils.loadFromFile(new File(path), "GBK");
        if (json == null) {
            return;
        }
        JSONArray groups = json.optJSONArray(kKeyGroups);
        if (groups == null) {
            return;
        }
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            if (g != null) {
                Group group = new Group().parse(g);
                if (group.id() > 0) {
                    mGroups.put(group.id(), group);
                }
            }
        }
    }
}
