/*
 * Web events: config fetch outcome, and finished download or shrink tasks.
 */
package cn.cydevex.web;

//event web
public enum WebEvent {
    kFetchConfigsSucc, kFetchConfigsFail, kFinishDownloadTask, kFinishShrinkTask
}
