package push;

import android.content.Context;
import android.net.Uri;

import com.obvalia.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the app's own push messages (text, from PushReceiver) to the handler registered for the
 * path of the message's route, e.g. "/camp/feedback" (MCNMainTabActivity): one handler a path, a
 * later one replaces the earlier. A message is a JSON object {route, type, ...}; the handler gets
 * its type and the whole object.
 */
public class PushRouter {

    public interface PushMessageHandler {
        void onMessage(int type, JSONObject json);
    }

    private static final Map<String, PushMessageHandler> sHandlers = new HashMap<>();

    public static void registerMessageHandler(String path, PushMessageHandler handler) {
        sHandlers.put(path, handler);
    }

    public static void unRegisterMessageHandler(String path) {
        sHandlers.remove(path);
    }

    public static void handleMessage(Context context, String message, long msgId) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Logger.w("push message " + msgId + " is no JSON object: " + message);
            return;
        }
        String path = Uri.parse(json.optString("route")).getPath();
        PushMessageHandler handler = sHandlers.get(path);
        Logger.i("push message " + msgId + " for " + path + (handler == null ? ": no handler" : ""));
        if (handler != null) {
            handler.onMessage(json.optInt("type"), json);
        }
    }
}
