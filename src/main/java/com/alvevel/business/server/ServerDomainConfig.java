package com.alvevel.business.server;

public class ServerDomainConfig {
    /**
     * Production API domain; it is also the first entry in the production scheduler address list.
     */
    private String mServerDomain;
    /**
     * Second production address given to SecureScheduler; ServerRequests reads it nowhere else.
     */
    private String mServerBackupDomain;
    /**
     * Test API domain; logServerAddress also uses it for logs whenever the environment is not
     * production.
     */
    private String mTestDomain;
    private String mServerWebDomain;
    private String mTestWebDomain;
    /**
     * Log domain, which logServerAddress returns only when sEnv is ENV_PRODUCTION.
     */
    private String mReportDomain;

    public String getServerDomain() {
        return mServerDomain;
    }

    public String getServerBackupDomain() {
        return mServerBackupDomain;
    }

    public String getTestDomain() {
        return mTestDomain;
    }

    public String getServerWebDomain() {
        return mServerWebDomain;
    }

    public String getTestWebDomain() {
        return mTestWebDomain;
    }

    public String getReportDomain() {
        return mReportDomain;
    }

    public ServerDomainConfig setServerDomain(String serverDomain) {
        mServerDomain = serverDomain;
        return this;
    }

    public ServerDomainConfig setServerBackupDomain(String serverBackupDomain) {
        mServerBackupDomain = serverBackupDomain;
        return this;
    }

    public ServerDomainConfig setTestDomain(String testDomain) {
        mTestDomain = testDomain;
        return this;
    }

    public ServerDomainConfig setServerWebDomain(String serverWebDomain) {
        mServerWebDomain = serverWebDomain;
        return this;
    }

    public ServerDomainConfig setTestWebDomain(String testWebDomain) {
        mTestWebDomain = testWebDomain;
        return this;
    }

    public ServerDomainConfig setReportDomain(String reportDomain) {
        this.mReportDomain = reportDomain;
        return this;
    }
}
