/*
 * Marks int values as limited to 0 through 3, the four constants below, checked only in source.
 */
package com.obvalia.utils;

import androidx.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntRange(from = 0, to = 3)
@Retention(RetentionPolicy.SOURCE)
public @interface VipType {

    int NoneVip = 0;

    int OfficialAccount = 1;
    int CheckInCaptain = 2;
    int VipPictureBookClass = 3;
}
