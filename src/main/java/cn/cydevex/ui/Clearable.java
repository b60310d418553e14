/*
 * Single-method contract; each implementer decides what clear actually releases.
 */
package cn.cydevex.ui;

public interface Clearable {

    /**
     * 清除当前资源
     */
    void clear();
}
