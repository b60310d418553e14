package app.config;

import android.content.Context;

/**
 * ConfigService implements this, and its own init does nothing.
 */
public interface Initializer {
    /**
     * 初始化
     *
     * @param context context
     */
    void init(Context context);
}
