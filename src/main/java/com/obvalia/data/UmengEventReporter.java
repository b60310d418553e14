/*
 * Forwards analytics events to MobclickAgent's static onEvent and onEventValue methods through
 * reflection. Each Method is looked up on first use and cached in a static field, so later calls
 * invoke it directly. Any exception, whether from the lookup or from the call, is swallowed, so
 * reporting never throws to the caller.
 */
package com.obvalia.data;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class UmengEventReporter {
    static Class UMEMNG_CLASS;
    static Method Method_Event;
    static Method Method_Event_Map;
    static Method Method_Event_Value;

    /**
     * Starts true and is set false only when the class reference is null; once false, every method
     * returns at once.
     */
    static boolean UMENG_SUPPORT = true;

    public static void onEvent(Context context, String id) {
        try {
            if (!UMENG_SUPPORT) {
                return;
            }

            if (Method_Event != null) {
                // Null is passed as the target because the reflected method is static.
                Method_Event.invoke(null, context, id);
                return;
            }

            if (UMEMNG_CLASS == null) {
                UMEMNG_CLASS = MobclickAgent.class;
            }
            if (UMEMNG_CLASS != null) {
                UMENG_SUPPORT = true;
                Method method = UMEMNG_CLASS.getDeclaredMethod("onEvent"
                    , Context.class
                    , String.class);
                // getDeclaredMethod finds only methods declared on that class itself, and
                // setAccessible lets the call go through even if the method is not public.
                method.setAccessible(true);
                Method_Event = method;
                Method_Event.invoke(null, context, id);
            } else {
                UMENG_SUPPORT = false;
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
        try {
            if (!UMENG_SUPPORT) {
                return;
            }

            if (Method_Event_Map != null) {
                Method_Event_Map.invoke(null, context, id, map);
                return;
            }

            if (UMEMNG_CLASS == null) {
                UMEMNG_CLASS = MobclickAgent.class;
            }
            if (UMEMNG_CLASS != null) {
                UMENG_SUPPORT = true;
                Method method = UMEMNG_CLASS.getDeclaredMethod("onEvent"
                    , Context.class
                    , String.class
                    , Map.class);
                method.setAccessible(true);
                Method_Event_Map = method;
                Method_Event_Map.invoke(null, context, id, map);
            } else {
                UMENG_SUPPORT = false;
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void onEventValue(Context context, String id, HashMap<String, String> map, int value) {
        try {
            if (!UMENG_SUPPORT) {
                return;
            }

            if (Method_Event_Value != null) {
                Method_Event_Value.invoke(null, context, id, map, value);
                return;
            }

            if (UMEMNG_CLASS == null) {
                UMEMNG_CLASS = MobclickAgent.class;
            }
            if (UMEMNG_CLASS != null) {
                UMENG_SUPPORT = true;
                // Map.class and int.class must match the declared parameter types exactly; at
                // invoke the HashMap is accepted as a Map and the int value is boxed, then
                // unboxed.
                Method method = UMEMNG_CLASS.getDeclaredMethod("onEventValue"
                    , Context.class
                    , String.class
                    , Map.class
                    , int.class);
                method.setAccessible(true);
                Method_Event_Value = method;
                Method_Event_Value.invoke(null, context, id, map, value);
            } else {
                UMENG_SUPPORT = false;
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
