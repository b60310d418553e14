/*
 * Keeps red-dot badge state as two key-to-timestamp lists: one filled from the server, and one
 * holding the timestamp the user last cleared for each key. A dot shows for a key while its server
 * timestamp is positive and newer than the cleared one. loadFunctionNotify restores both lists
 * from .dat files in the data directory, then sends a request. A successful response replaces the
 * server list, saves it and posts a kRedPointUpdate message on the default EventBus. clearRedPoint
 * copies the server timestamp into the client list, saves that list and posts the same message.
 */
package com.alvevel.business.util.tabnotice;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.server.ServerRequests;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页查询红点指令
 */
public class FunctionNotify implements Serializable{
  public static final String kRedPointKeyHomework = "homeworknew";

  public static final  String kRedPointKeyMe = "me";
  public static final  String kRedPointKeyDiscover = "discover";
  public static final  String kRedPointAchievement = "achievebox";

  private static final String kCharSet = "utf-8";
  private static final String kCacheFileNameClient = "FunctionNotifyClient";
  private static final String kCacheFileNameServer = "FunctionNotifyServer";

  private static FunctionNotify sFunctionNotify;

  private FunctionNotify() {}

  /**
   * Creates the shared instance on the first call and returns that same object afterwards.
   */
  public static FunctionNotify instance() {
    if (null == sFunctionNotify) {
      sFunctionNotify = new FunctionNotify();
    }
    return sFunctionNotify;
  }

  /**
   * 加载本地缓存，并从服务端拉取红点数据
   */
  public void loadFunctionNotify() {
    // Cached lists are restored before the request, so shouldShowRedPoint has values while the
    // response is pending.
    loadCache();
    String url = ServerRequests.kGetRedPointNotify;
    ServerRequests.post(AppContext2.getContext(), url, new JSONObject(),
        new HttpTask.TaskListener() {
          @Override
          public void onTaskFinish(HttpTask task) {
            if (task.m_result._succ) {
              // parse clears the list before refilling it, so keys missing from the response lose
              // their server timestamp and read as 0.
              mServerNotifyList.parse(task.m_result._data.optJSONObject("ent"));
              // Forces the me key to timestamp 1 after every successful load. With nothing cleared
              // the client value is 0, and 1 > 0 shows the dot. Once cleared the client holds 1,
              // and 1 > 1 is false, so the dot stays hidden.
              mServerNotifyList.setTimeStampForKey(kRedPointKeyMe, 1L);
              saveCache(getCachePathServer(), mServerNotifyList.toJson());
              notifyRedPointUpdate();
            }
          }
        });
  }

  /**
   * 消除某个红点
   * @param key 红点对应的标示
   */
  public void clearRedPoint(String key) {
    // Reads 0 when the server list lacks the key, so clearing an unknown key stores 0 for it.
    long timeStamp = mServerNotifyList.getTimeStampForKey(key);
    mClientNotifyList.setTimeStampForKey(key, timeStamp);

    saveCache(getCachePathClient(), mClientNotifyList.toJson());
    notifyRedPointUpdate();
  }

  public boolean shouldShowRedPoint(String key) {
    long serverTimeStamp = mServerNotifyList.getTimeStampForKey(key);
    long clientTimeStamp = mClientNotifyList.getTimeStampForKey(key);

    // Example: server 5 and client 3 shows the dot; server 5 and client 5 hides it; server 0 never
    // shows, whatever the client holds.
    return serverTimeStamp > 0 && serverTimeStamp > clientTimeStamp;
  }

  private void loadCache() {
    JSONObject json = FileUtils.loadFromFile(new File(getCachePathClient()), kCharSet);
    if (null != json) {
      mClientNotifyList.parse(json);
    }

    json = FileUtils.loadFromFile(new File(getCachePathServer()), kCharSet);
    if (null == json) {
      return;
    }
    mServerNotifyList.parse(json);
  }

  private String getCachePathClient() {
    return AppComponentHolder.getAppComponent().getPathManager().dataDir() + kCacheFileNameClient +".dat";
  }

  private String getCachePathServer() {
    return AppComponentHolder.getAppComponent().getPathManager().dataDir() + kCacheFileNameServer +".dat";
  }

  private void notifyRedPointUpdate() {
    EventMessage eventMessage = new EventMessage(EventType.kRedPointUpdate);
    EventBus.getDefault().post(eventMessage);
  }

  private void saveCache(String path, JSONObject json) {
    if (null == json) {
      return;
    }
    FileUtils.saveToFile(json, new File(path), kCharSet);
  }

  /**
   * Instance initializers run during construction wherever they sit, so both lists exist before
   * any method is called.
   */
  private final NotifyList mServerNotifyList = new NotifyList();
  private final NotifyList mClientNotifyList = new NotifyList();


  private static class NotifyList {
    private final ArrayList<NotifyInfo> mNotifyInfos = new ArrayList<>();

    public NotifyList() {}

    /**
     * Requires non-null data. An absent items array leaves the list empty, and entries that are
     * not objects are skipped.
     */
    NotifyList parse(JSONObject data) {
      mNotifyInfos.clear();

      JSONArray itemsJson = data.optJSONArray("items");
      if (itemsJson != null) {
        int length = itemsJson.length();
        for (int i = 0; i < length; ++i) {
          JSONObject json = itemsJson.optJSONObject(i);
          if (json != null) {
            mNotifyInfos.add(new NotifyInfo().parse(json));
          }
        }
      }

      return this;
    }

    public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
        JSONArray items = new JSONArray();
        final int count = mNotifyInfos.size();

        for (int i = 0; i < count; ++i) {
          NotifyInfo item = mNotifyInfos.get(i);
          items.put(item.toJson());
        }
        json.put("items", items);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return json;
    }

    /**
     * Updates the first entry with this key or appends a new one, so this call adds no duplicate
     * key.
     */
    public void setTimeStampForKey(String key, long timeStamp) {
      NotifyInfo notifyInfo = getNotifyInfo(key);
      if (notifyInfo != null) {
        notifyInfo.setTimeStamp(timeStamp);
      } else {
        notifyInfo = new NotifyInfo();
        notifyInfo.setKey(key);
        notifyInfo.setTimeStamp(timeStamp);
        mNotifyInfos.add(notifyInfo);
      }
    }

    public long getTimeStampForKey(String key) {
      NotifyInfo notifyInfo = getNotifyInfo(key);
      if (notifyInfo != null) {
        return notifyInfo.getTimeStamp();
      }

      return 0;
    }

    /**
     * A linear search that returns the first match; key must be non-null because it is the
     * receiver of equals.
     */
    public NotifyInfo getNotifyInfo(String key) {
      final int count = mNotifyInfos.size();
      for (int i = 0; i < count; ++i) {
        NotifyInfo item = mNotifyInfos.get(i);
        if (key.equals(item.getKey())) {
          return item;
        }
      }

      return null;
    }
  }


  private static class NotifyInfo {
    private String key;
    private long timeStamp;

    public NotifyInfo() {}

    String getKey() {
      return key;
    }

    long getTimeStamp() {
      return timeStamp;
    }

    void setKey(String k) {
      key = k;
    }

    void setTimeStamp(long ts) {
      timeStamp = ts;
    }

    public NotifyInfo parse(JSONObject json) {
      // A missing ct reads as 0 and a missing key as the empty string, using the same names toJson
      // writes.
      timeStamp = json.optLong("ct", 0);
      key = json.optString("key", "");

      return this;
    }

    public JSONObject toJson() {
      JSONObject root = new JSONObject();

      try {
        root.put("ct", timeStamp);
        root.put("key", key);
      } catch (JSONException e) {

      }

      return root;
    }
  }

  public enum EventType {
    kRedPointUpdate,
  }

}
