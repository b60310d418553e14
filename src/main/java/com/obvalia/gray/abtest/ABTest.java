/*
 * Static entry points for reading A/B test results. Each lookup asks a manager singleton for the
 * bean of a key and reports a hit through DataReport with the client id. It then returns the
 * bean's variant, its extra info or both, while a miss is logged and yields null. The public
 * methods go through ABTestMutliManager with a MultiParam that picks which parameter set to match.
 * getValue also handles results that are not there yet by registering the getter with
 * ABTestObserver.
 */
package com.obvalia.gray.abtest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.gray.abtest.bean.MultiParam;
import com.obvalia.utils.Logger;

import java.util.Map;

public class ABTest {
    public static void clearABInfo() {
        ABTestMutliManager.getInstance().clearABInfo();
    }

    /**
     * Returns {variant, extraInfo} in that order. Gives null for an empty key or when no bean
     * exists, and reports only a hit.
     */
    private static String[] getABTestInfo(@NonNull String abKey) {
        String[] abResult = null;
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean bean = ABTestManager.getInstance().getABtestInfo(abKey);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestManager.getInstance().getClientIDStr());
            String categery = bean.getVariant();
            String extraInfo = bean.getExtraInfo();
            abResult = new String[]{categery, extraInfo};
        } else {
            Logger.i(" getABTestInfo is null: key" + abKey);
        }
        return abResult;
    }

    private static String getExtraInfo(@NonNull String abKey) {
        String extraInfo = null;
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean bean = ABTestManager.getInstance().getABtestInfo(abKey);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestManager.getInstance().getClientIDStr());
            extraInfo = bean.getExtraInfo();
        } else {
            Logger.i(" getExtraInfo is null: key" + abKey);
        }
        return extraInfo;
    }

    private static void getValue(@NonNull String abKey, @NonNull IABTestValueGetter valueGetter) {
        if (TextUtils.isEmpty(abKey)) {
            return;
        }
        String variant = null;
        String extraInfo = null;
        ABTestBean bean = ABTestManager.getInstance().getABtestInfo(abKey);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestManager.getInstance().getClientIDStr());
            variant = bean.getVariant();
            extraInfo = bean.getExtraInfo();
            valueGetter.onSuccess(abKey, variant, extraInfo);
        } else {
            // 针对异步初始化问题，需要进行注册监听值的变化，此处是返回值
            valueGetter.onError(abKey);
            // On a miss the getter first gets onError and is then registered under the bare abKey.
            ABTestObserver.getInstance().registerNoValueObserver(abKey, valueGetter);
        }
    }

    private static String getVariant(@NonNull String abKey) {
        String variant = null;
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean bean = ABTestManager.getInstance().getABtestInfo(abKey);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestManager.getInstance().getClientIDStr());
            variant = bean.getVariant();
        } else {
            Logger.i(" getVariant is null: key" + abKey);
        }
        return variant;
    }

    // 初始化
    private static void initABTest(@NonNull Context context, @NonNull Map<String, String> hashMap, String url) {
        // Single-manager initialization from a parameter map and URL; the public initializer below
        // takes MultiParam instead.
        ABTestManager.getInstance().init(context, hashMap, url);
    }

    /**
     * 是否立即上报，用于 A/B测试。
     */
    public static void setReportStrategyImmediately(boolean reportImmediately) {
        DataReport.setReportStrategyImmediately(reportImmediately);
    }

    /**
     * 支持不同的条件下，不同的ID进行匹配策略
     *
     * @param params  根据名称以及ID获取
     */
    public static void initABTest(@NonNull Context context, MultiParam[] params) {
        ABTestMutliManager.getInstance().init(context, params);
    }

    /**
     * 获取实验结果以及中间结果
     */
    public static String[] getABTestInfo(@NonNull String abKey, @NonNull MultiParam multiParam) {
        // Same contract as the private version, but the bean and client id are looked up for the
        // given MultiParam.
        String[] abResult = null;
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean bean = ABTestMutliManager.getInstance().getABtestInfo(abKey, multiParam);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestMutliManager.getInstance().getClientIDStr(multiParam));
            String categery = bean.getVariant();
            String extraInfo = bean.getExtraInfo();
            abResult = new String[]{categery, extraInfo};
        } else {
            Logger.i(" getABTestInfo is null: key" + abKey);
        }
        return abResult;
    }


    /**
     * 获取实验策略参数信息
     */
    public static String getExtraInfo(@NonNull String abKey, @NonNull MultiParam multiParam) {
        String extraInfo = null;
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean bean = ABTestMutliManager.getInstance().getABtestInfo(abKey, multiParam);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestMutliManager.getInstance().getClientIDStr(multiParam));
            extraInfo = bean.getExtraInfo();
        } else {
            Logger.i(" getExtraInfo is null: key " + abKey + "  is null");
        }
        return extraInfo;
    }

    /**
     * 获取实验组分类
     */
    public static String getVariant(@NonNull String abKey, @NonNull MultiParam multiParam) {
        String variant = null;
        // multiParam must not be null, since its toString is called for this log line.
        Logger.d(" abKey " + abKey + "  param " + multiParam.toString());
        ABTestBean bean = ABTestMutliManager.getInstance().getABtestInfo(abKey, multiParam);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestMutliManager.getInstance().getClientIDStr(multiParam));
            variant = bean.getVariant();
        } else {
            Logger.i(" getVariant is null: key " + abKey + "  is null");
        }
        return variant;
    }

    /**
     * 针对异步获取分类结果，动态更新数据信息
     */
    public static void getValue(@NonNull Context context, @NonNull String abKey, @NonNull MultiParam param,
                                @NonNull IABTestValueGetter valueGetter) {
        if (TextUtils.isEmpty(abKey)) {
            return;
        }
        String variant = null;
        String extraInfo = null;
        String sourceKey = param.getParamKey(context);
        // The observer key joins the parameter key and abKey with "@_@", e.g. param key "uid" and
        // abKey "home_btn" give "uid@_@home_btn", so the same experiment under different parameter
        // sets is registered separately.
        String key = sourceKey + "@_@" + abKey;
        ABTestBean bean = ABTestMutliManager.getInstance().getABtestInfo(abKey, param);
        if (bean != null) {
            DataReport.abTestDataReport(abKey, bean, ABTestMutliManager.getInstance().getClientIDStr(param));
            variant = bean.getVariant();
            extraInfo = bean.getExtraInfo();
            valueGetter.onSuccess(abKey, variant, extraInfo);
        } else {
            // 针对异步初始化问题，需要进行注册监听值的变化，此处是返回值
            valueGetter.onError(abKey);
            // onError fires synchronously on every miss, before the getter is registered.
            ABTestObserver.getInstance().registerNoValueObserver(key, valueGetter);
        }
    }
}
