package com.obvalia.utils;

import com.weldalor.tongchuangxuetang.R;

/**
 * Resources of the utils' own views.
 */
public class ResourceIds {
    /** The default layout of BYDialog. */
    public static final int by_dialog = R.layout.by_dialog;
}
