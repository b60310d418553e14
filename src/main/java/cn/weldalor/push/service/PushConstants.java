/*
 * Holds the push data folder path, built under the app data directory, and the name of the message
 * id folder.
 */
package cn.weldalor.push.service;

import com.obvalia.utils.PathManager;

public interface PushConstants {
	String BASE_FOLDER = PathManager.instance().dataDir() + "/.xc/";
	String MSG_ID_DIR = "msg_id";
}
