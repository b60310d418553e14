/*
 * Single-method callback that receives a non-null ErrorBean.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public interface ErrorListener {

    void onError(@NotNull ErrorBean errorBean);
}
