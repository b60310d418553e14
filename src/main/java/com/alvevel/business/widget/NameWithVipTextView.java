/*
 * A DrawableClickableTextView with setIsVIP overloads that take a boolean or an int VIP type. The
 * one-argument forms forward to the two-argument forms with circleVip set to true, and those read
 * VipManager.getChannelConfig().
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import vip.VipManager;

public class NameWithVipTextView extends DrawableClickableTextView {
    public NameWithVipTextView(Context context) {
        super(context);
    }

    public void setIsVIP(boolean isVIP) {
        setIsVIP(isVIP, true);
    }

    public void setIsVIP(boolean isVIP, boolean circleVip) {
        VipManager.getChannelConfig();
        throw null;
    }

    public NameWithVipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NameWithVipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsVIP(int vipType) {
        setIsVIP(vipType, true);
    }

    public void setIsVIP(int vipType, boolean circleVip) {
        VipManager.getChannelConfig();
        throw null;
    }
}
