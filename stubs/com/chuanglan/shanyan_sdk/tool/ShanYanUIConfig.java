/*
 * Stand-in for the carrier one-key login SDK's look of its authorization page, which isn't served:
 * see OneKeyLoginManager. The stand-in never shows the page, so the views the app adds to it are
 * not kept.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

public class ShanYanUIConfig {

    public static class Builder {
        /** A view of the app's own on the page. */
        public Builder addCustomView(View view, boolean closePageOnClick, boolean inTitleBar, View.OnClickListener listener) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
