/*
 * Receives the result of a share info request: a JSON object on success, an ErrorBean on failure,
 * or cancel.
 */
package com.alvevel.business.share;

import app.config.ErrorBean;
import app.config.ErrorListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ShareInfoListener extends ErrorListener {
    void cancel();

    @Override
    void onError(@NotNull ErrorBean error);

    void onGetInfo(@NotNull JSONObject jsonObject);
}
