package com.alvevel.business.util;

/**
 * The large-file upload service as AppComponent hands it out (getLargeFileUploader).
 */
public interface LargeFileUploader {
}
