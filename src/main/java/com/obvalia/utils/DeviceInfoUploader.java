package com.obvalia.utils;

import org.json.JSONObject;

/** Gives the device facts a web page asks for (core.device). */
public interface DeviceInfoUploader {
    JSONObject getDevice();
}
