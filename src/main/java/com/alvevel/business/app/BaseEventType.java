/*
 * Names event kinds of the base app layer.
 */
package com.alvevel.business.app;

public enum BaseEventType {
    kDestroyAllActivities,//销毁所有activity
    kNewUserLogin,
}
