/*
 * Sets up the shared HTTP engine at startup. It registers an interceptor that lengthens read and
 * write timeouts for requests whose path ends with a listed suffix, adds headers carrying the app
 * type and version, and adds a token interceptor backed by the account manager. Each call to
 * config() appends the upload path again and registers another interceptor and header set.
 */
package com.alvevel.yueduying.app;

import cn.cydevex.util.JuniorLauncher;

import com.alvevel.business.app.AppComponentHolder;
import com.obvalia.account.AccountManager;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.AppUtils;

import app.network.auth.AuthInterceptor;
import app.account.token.AccountTokenProvider;
import approle.UserRoleHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkConfig {

    /**
     * 3 * 60 = 180 seconds, used for both the read and the write timeout.
     */
    private static final int RECORDER_TIMEOUT_TIME = 3 * 60;

    /**
     * Suffixes compared against the request's encoded path; filled by
     * configRecorderTimeoutInterceptor.
     */
    private static ArrayList<String> longerTimeoutPath = new ArrayList<>();

    static ArrayList getLongerTimeoutPath() {
        return longerTimeoutPath;
    }

    private static final String STR_GRAY_KEY_UPLOAD_CONTENT_TYPE = "upload_content_type";

    private static void addLogMessageHead() {
        HashMap<String, String> extraHeaders = new HashMap<>();
        // Both header values are read once, when config runs, and then sent as fixed values.
        extraHeaders.put("h-src", String.valueOf(UserRoleHelper.sAppType));
        extraHeaders.put("app-ver", AppUtils.getAppVersionName(AppContext2.getContext()));
        AppComponentHolder.getAppComponent().getHttpEngine().addExtraHeaders(extraHeaders);
    }

    static public void config() {
        configRecorderTimeoutInterceptor();
        addLogMessageHead();

        AccountTokenProvider tokenProvider = new AccountTokenProvider(AccountManager.instance());
        HttpEngine.getHttpEngine(JuniorLauncher.getContext())
                .addTokenInterceptor(new AuthInterceptor(tokenProvider));
    }

    private static void configRecorderTimeoutInterceptor() {
        longerTimeoutPath.add("/upload/once/noauth");
        AppComponentHolder.getAppComponent().getHttpEngine().addApplicationInterceptor(new HttpEngine.ApplicationInterceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String path = chain.request().url().encodedPath();
                // The first matching suffix wins. For example, "/api/upload/once/noauth" ends with
                // the listed entry and gets 180-second timeouts, while "/upload/once/noauth/part"
                // does not match.
                for (String checkPath : (ArrayList<String>) getLongerTimeoutPath()) {
                    if (path.endsWith(checkPath)) {
                        Interceptor.Chain longerTimeoutChain = chain
                                .withReadTimeout(RECORDER_TIMEOUT_TIME, TimeUnit.SECONDS)
                                .withWriteTimeout(RECORDER_TIMEOUT_TIME, TimeUnit.SECONDS);
                        return longerTimeoutChain.proceed(longerTimeoutChain.request());
                    }
                }

                // Requests that match no suffix keep the chain's existing timeouts.
                return chain.proceed(chain.request());
            }
        });
    }

}
