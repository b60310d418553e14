/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package cn.cydevex.web;

public interface WebMarkerInterface {
}
