/*
 * Reads 26 dimension resources once, when the class is first used, and keeps them as pixel floats
 * in static fields. The values come from the resources of the context that
 * JuniorLauncher.getContext() returns, so that context must be ready before anything touches this
 * class. Each value has an instance getter and setter reached through INSTANCE. A setter replaces
 * the shared value for the whole process, and resources are never re-read, so a change made
 * through a setter lasts until the process ends.
 */
package com.alvevel.base.utils;

import org.jetbrains.annotations.NotNull;

import com.weldalor.tongchuangxuetang.R;
import cn.cydevex.util.JuniorLauncher;

public final class DimensionConfig {

    /**
     * Touching INSTANCE starts class initialization, so the static block below has finished before
     * any getter can be called.
     */
    @NotNull
    public static final DimensionConfig INSTANCE = new DimensionConfig();

    /**
     * Each field holds the result of Resources.getDimension, which is already in pixels: a
     * dimension declared as 10dp on a screen of density 3.0 reads back as 30.0f.
     */
    private static float dp135;

    private static float dp10;

    private static float dp13;

    private static float dp18;

    private static float dp30;

    private static float dp36;

    private static float dp40;

    private static float dp60;

    private static float dp100;

    private static float dp110;

    private static float dp115;

    private static float dp120;

    private static float dp125;

    private static float dp130;

    private static float dp140;

    private static float dp5;

    private static float dp8;

    private static float dp20;

    private static float dp25;

    private static float dp44;

    private static float dp55;

    private static float dp80;

    private static float dp12;

    private static float dp450;

    private static float dp87;

    private static float dp15;

    /**
     * Returns the cached pixel value; it does not reflect configuration changes made after class
     * initialization.
     */
    public final float getDp135() {
        return dp135;
    }

    /**
     * Changes the value for every caller in the process, since the field is static.
     */
    public final void setDp135(float dp135) {
        DimensionConfig.dp135 = dp135;
    }

    public final float getDp10() {
        return dp10;
    }

    public final void setDp10(float dp10) {
        DimensionConfig.dp10 = dp10;
    }

    public final float getDp13() {
        return dp13;
    }

    public final void setDp13(float dp13) {
        DimensionConfig.dp13 = dp13;
    }

    public final float getDp18() {
        return dp18;
    }

    public final void setDp18(float dp18) {
        DimensionConfig.dp18 = dp18;
    }

    public final float getDp30() {
        return dp30;
    }

    public final void setDp30(float dp30) {
        DimensionConfig.dp30 = dp30;
    }

    public final float getDp36() {
        return dp36;
    }

    public final void setDp36(float dp36) {
        DimensionConfig.dp36 = dp36;
    }

    public final float getDp40() {
        return dp40;
    }

    public final void setDp40(float dp40) {
        DimensionConfig.dp40 = dp40;
    }

    public final float getDp60() {
        return dp60;
    }

    public final void setDp60(float dp60) {
        DimensionConfig.dp60 = dp60;
    }

    public final float getDp100() {
        return dp100;
    }

    public final void setDp100(float dp100) {
        DimensionConfig.dp100 = dp100;
    }

    public final float getDp110() {
        return dp110;
    }

    public final void setDp110(float dp110) {
        DimensionConfig.dp110 = dp110;
    }

    public final float getDp115() {
        return dp115;
    }

    public final void setDp115(float dp115) {
        DimensionConfig.dp115 = dp115;
    }

    public final float getDp120() {
        return dp120;
    }

    public final void setDp120(float dp120) {
        DimensionConfig.dp120 = dp120;
    }

    public final float getDp125() {
        return dp125;
    }

    public final void setDp125(float dp125) {
        DimensionConfig.dp125 = dp125;
    }

    public final float getDp130() {
        return dp130;
    }

    public final void setDp130(float dp130) {
        DimensionConfig.dp130 = dp130;
    }

    public final float getDp140() {
        return dp140;
    }

    public final void setDp140(float dp140) {
        DimensionConfig.dp140 = dp140;
    }

    public final float getDp5() {
        return dp5;
    }

    public final void setDp5(float dp5) {
        DimensionConfig.dp5 = dp5;
    }

    public final float getDp8() {
        return dp8;
    }

    public final void setDp8(float dp8) {
        DimensionConfig.dp8 = dp8;
    }

    public final float getDp20() {
        return dp20;
    }

    public final void setDp20(float dp20) {
        DimensionConfig.dp20 = dp20;
    }

    public final float getDp25() {
        return dp25;
    }

    public final void setDp25(float dp25) {
        DimensionConfig.dp25 = dp25;
    }

    public final float getDp44() {
        return dp44;
    }

    public final void setDp44(float dp44) {
        DimensionConfig.dp44 = dp44;
    }

    public final float getDp55() {
        return dp55;
    }

    public final void setDp55(float dp55) {
        DimensionConfig.dp55 = dp55;
    }

    public final float getDp80() {
        return dp80;
    }

    public final void setDp80(float dp80) {
        DimensionConfig.dp80 = dp80;
    }

    public final float getDp12() {
        return dp12;
    }

    public final void setDp12(float dp12) {
        DimensionConfig.dp12 = dp12;
    }

    /**
     * Same pattern as every other getter here, returning the value loaded in the static block
     * unless a setter has replaced it.
     */
    public final float getDp450() {
        return dp450;
    }

    public final void setDp450(float dp450) {
        DimensionConfig.dp450 = dp450;
    }

    public final float getDp87() {
        return dp87;
    }

    public final void setDp87(float dp87) {
        DimensionConfig.dp87 = dp87;
    }

    public final float getDp15() {
        return dp15;
    }

    public final void setDp15(float dp15) {
        DimensionConfig.dp15 = dp15;
    }

    /**
     * Private so INSTANCE is the only object; it does no work, because all loading happens in the
     * static block.
     */
    private DimensionConfig() {
    }

    static {
        // Runs once per class loader. If getContext() or a resource lookup throws, the class fails
        // to initialize with ExceptionInInitializerError, and later uses get NoClassDefFoundError.
        dp135 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_135);
        dp10 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_10);
        dp13 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_13);
        dp18 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_18);
        dp30 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_30);
        dp36 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_36);
        dp40 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_40);
        dp60 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_60);
        dp100 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_100);
        dp110 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_110);
        dp115 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_115);
        dp120 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_120);
        dp125 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_125);
        dp130 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_130);
        dp140 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_140);
        dp5 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_5);
        dp8 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_8);
        dp20 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_20);
        dp25 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_25);
        dp44 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_44);
        dp55 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_55);
        dp80 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_80);
        dp12 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_12);
        dp450 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_450);
        dp87 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_87);
        // dp15 is loaded last; each line is independent, so the order only matters when one of
        // them throws.
        dp15 = JuniorLauncher.getContext().getResources().getDimension(R.dimen.dp_15);
    }
}
