package com.mitenia.medialib.utils;

import java.io.File;

/**
 * The file of the last video the custom camera recorded, kept for the screen that opened it.
 */
public class TempFileHolder {
    public static File mTmpFile;
}
