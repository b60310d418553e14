package app.module;

/**
 * 模块接口
 */
public interface Module {
    /**
     * 加载模块
     */
    void load();
}
