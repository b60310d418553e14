/*
 * Holds mutable network tuning values for strategy type, concurrency cap, download and upload
 * timeouts, wait time and retry count, each starting from the default in its field declaration.
 * getTimeout chooses between the two timeout values by the separate strategy field, and toString
 * prints the settings for logging.
 */
package com.obvalia.network;

// 网络配置信息
public class ConfigInfo {
    @Override
    public String toString() {
        return "ConfigInfo -> strategytype: " + strategytype +
                " maxconcurrence: " + maxconcurrence +
                " downloadtimeout: " + downloadtimeout +
                " uploadtimeout: " + uploadtimeout +
                " waittime: " + waittime +
                " trycount: " + trycount;
    }

    public int getDownloadtimeout() {
        return downloadtimeout;
    }

    public void setDownloadtimeout(int downloadtimeout) {
        this.downloadtimeout = downloadtimeout;
    }

    public int getMaxconcurrence() {
        return maxconcurrence;
    }

    public void setMaxconcurrence(int maxconcurrence) {
        this.maxconcurrence = maxconcurrence;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getStrategytype() {
        return strategytype;
    }

    public void setStrategytype(int strategytype) {
        this.strategytype = strategytype;
    }

    /**
     * strategy 1 selects uploadtimeout, and any other value, such as 0 or 2, falls back to
     * downloadtimeout, so with the defaults both give 15.
     */
    public int getTimeout() {
        if (strategy == 1)
            return uploadtimeout;
        else
            return downloadtimeout;
    }

    public int getTrycount() {
        return trycount;
    }

    public void setTrycount(int trycount) {
        this.trycount = trycount;
    }

    public int getUploadtimeout() {
        return uploadtimeout;
    }

    public void setUpoadtimeout(int uploadtimeout) {
        this.uploadtimeout = uploadtimeout;
    }

    public int getWaittime() {
        return waittime;
    }

    public void setWaittime(int waittime) {
        this.waittime = waittime;
    }

    private  int strategytype  = 1;
    private  int maxconcurrence = 6;
    private  int downloadtimeout = 15;
    private  int uploadtimeout = 15;
    private  int waittime = 5;
    private  int trycount = 3;
    /**
     * Read only by getTimeout and setStrategy, and not printed by toString.
     */
    private  int strategy = 1;
}
