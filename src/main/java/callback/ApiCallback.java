package callback;

import org.json.JSONObject;

/**
 * The result of an ApiTask: the answer's data, or the error code, message and an empty data.
 */
public interface ApiCallback {
    void onSuccess(JSONObject data);

    void onFailure(int errno, String errmsg, JSONObject data);
}
