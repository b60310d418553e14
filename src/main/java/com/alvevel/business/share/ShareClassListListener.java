/*
 * Receives the result of a share class-list request: the list on success, an ErrorBean on failure,
 * or cancel.
 */
package com.alvevel.business.share;

import app.config.ErrorBean;
import app.config.ErrorListener;

import org.jetbrains.annotations.NotNull;

public interface ShareClassListListener extends ErrorListener {
    void cancel();

    @Override
    void onError(@NotNull ErrorBean error);

    void onGetClassList(@NotNull ClassShareListBean classList);
}
