package com.alvevel.base.service.model;

/**
 * 空的标记类
 */
public final class ModelMarker {

}
