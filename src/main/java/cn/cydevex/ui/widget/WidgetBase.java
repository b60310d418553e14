/*
 * Abstract base type for widgets, declaring no fields or methods.
 */
package cn.cydevex.ui.widget;

public abstract class WidgetBase {
}
