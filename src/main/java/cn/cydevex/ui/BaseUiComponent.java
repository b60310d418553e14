/*
 * Empty abstract base class offering only a public no-argument constructor.
 */
package cn.cydevex.ui;

/**
 * 视图基础类
 */
public abstract class BaseUiComponent {

    public BaseUiComponent() {
    }
}
