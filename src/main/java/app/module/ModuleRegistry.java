/*
 * Maps names to Module instances in one shared registry; start calls load on each registered
 * module.
 */
package app.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块管理
 */
public class ModuleRegistry {
    private static ModuleRegistry instance = new ModuleRegistry();
    private Map<String, Module> mModules = new ConcurrentHashMap<>();

    public static Module find(String name) {
        return instance.getModule(name);
    }

    public static ModuleRegistry instance() {
        return instance;
    }

    /**
     * 添加模块
     *
     * @param name   模块名称
     * @param module 模块
     */
    public void addModule(String name, Module module) {
        // Replaces any module already under this name; ConcurrentHashMap throws
        // NullPointerException for a null name or module.
        mModules.put(name, module);
    }

    /**
     * 获取模块
     *
     * @param name 模块名称
     * @return 对应模块
     */
    public Module getModule(String name) {
        return mModules.get(name);
    }

    /**
     * 开启所有模块
     */
    public void start() {
        // Keys come in hash order, not the order of addModule calls, so that is the load order.
        for (String key : mModules.keySet()) {
            mModules.get(key).load();
        }
    }
}
