package com.obvalia.utils;

/**
 * Colours the code draws with directly.
 */
public class AppColors {
    public static final int text_color_33 = 0xff333333;
}
