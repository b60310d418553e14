package com.obvalia.log;

/**
 * 日志标记接口
 */
public interface LogMarker {
}
