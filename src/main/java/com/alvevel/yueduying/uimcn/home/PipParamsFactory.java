/*
 * Hands out a new PictureInPictureParams.Builder on each call, for callers to configure and build.
 */
package com.alvevel.yueduying.uimcn.home;

import android.app.PictureInPictureParams;

/**
 * PipParams 的建造者工厂类
 */
public abstract class PipParamsFactory {

    public static PictureInPictureParams.Builder createPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

}
