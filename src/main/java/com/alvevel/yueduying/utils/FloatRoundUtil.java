/*
 * Rounds a float to between zero and two decimal places, clamping the requested place count into
 * that range.
 */
package com.alvevel.yueduying.utils;

public class FloatRoundUtil {
  
  public static float round(float value, int places) {
    if (places < 0) places = 0;
    float maxPlaces = 2;
    float factor = (int)Math.pow(10, places > maxPlaces ? maxPlaces : places);
    return (float)Math.round(value * factor) / factor;
  }
}
