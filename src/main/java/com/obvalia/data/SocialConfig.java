/*
 * Holds the social-sharing configuration. The SocialType enum maps each share target to a fixed
 * integer. The getters return platform keys, where the WeChat ID and secret are chosen from the
 * running app's package name read through AppContext2.
 */
package com.obvalia.data;

import android.content.Context;

import com.obvalia.utils.AppContext2;

public class SocialConfig {

    private static final String K_QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static final String K_SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String K_SINA_REDIRECT_URL =  "http://sns.whalecloud.com/sina2/callback";

    public enum SocialType {
        kAll(0),
        kWeiXinCircle(1),
        kWeiXin(2),
        kSina(3),
        kQzone(4),
        kQQ(5),
        kRendavel(6),
        kCopyLink(7),
        kFaceBook(8),
        kMessenger(9),
        kTwitter(10),
        kSystem(11),
        ;

        private final int mValue;

        SocialType(int value) {
            mValue = value;
        }

        public int value() { return mValue; }

        /**
         * Linear lookup over the enum; an integer without a match, such as 42, falls back to kAll
         * rather than null.
         */
        public static SocialType fromValue(int value) {
            for (SocialType type : SocialType.values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return kAll;
        }
    }

	/*
       微信相关常量
	 */
    public static String getWeiXinAppID() {
        // Checks run in order and the first match wins, so a package name containing "cc" gets
        // that ID even if it also ends with "school".
        if (getApplicationContext().getPackageName().contains("cc")) {
            return "YOUR_WEIXIN_APP_ID_CC";
        }else if (getApplicationContext().getPackageName().endsWith("school")){
            return "YOUR_WEIXIN_APP_ID_SCHOOL";
        }else if(getApplicationContext().getPackageName().contains("tongchuangxuetang")){
            return "YOUR_WEIXIN_APP_ID_TCXT";
        }
        return "YOUR_WEIXIN_APP_ID";
    }

    public static String getWeiXinSecret() {
        if (getApplicationContext().getPackageName().contains("reso")) {
            return "YOUR_WEIXIN_SECRET_RESO";
        }
        return "YOUR_WEIXIN_SECRET";
    }

    public static String getQQAppID() {
        return K_QQ_APP_ID;
    }

    public static Context getApplicationContext() {
        return AppContext2.getContext();
    }
}
