/*
 * Keeps a duplicate-free, thread-safe list of config objects, with static helpers that fetch a
 * named ConfigService from ServiceManager and log under "config-service" when it is absent.
 */
package app.config;

import android.content.Context;

import app.service.ServiceManager;
import com.obvalia.log.LogFacade;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * config服务
 */
public abstract class ConfigService implements Initializer, Iterable<Object> {
    private CopyOnWriteArrayList<Object> mConfigs = new CopyOnWriteArrayList<>();

    /**
     * config服务
     *
     * @param service 服务名称
     * @return config服务
     */
    public static ConfigService getConfigService(String service) {
        // Returns null when missing; callers must check, as the static addConfig does.
        ConfigService configService = ServiceManager.getInstance().getConfigService(service);

        if (null == configService) {
            LogFacade.e("config-service", service + " is missing");
        }

        return configService;
    }

    public static void addConfig(String service, Object config) {
        ConfigService configService = getConfigService(service);
        if (null != configService) {
            configService.addConfig(config);
        }
    }

    /**
     * 添加config
     *
     * @param config config
     */
    public void addConfig(Object config) {
        // addIfAbsent compares by equals, so an equal object added twice is kept once.
        mConfigs.addIfAbsent(config);
    }

    /**
     * 清空全部config，参数不参与判断
     */
    public void clearConfig(Object config) {
        mConfigs.clear();
    }

    /**
     * 获取config
     *
     * @return 第一个config
     */
    public Object getConfig() {
        // Throws NoSuchElementException on an empty list; otherwise returns the earliest kept
        // config.
        return iterator().next();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Iterator<Object> iterator() {
        // Walks a snapshot, so changes during iteration neither appear nor throw.
        return mConfigs.iterator();
    }

    public void removeConfig(Object config) {
        mConfigs.remove(config);
    }
}
