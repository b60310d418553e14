/*
 * Builds GradientDrawable backgrounds from corner radii, stroke widths and colors, given either as
 * strings read by Color.parseColor or as color ints. Each method creates a new drawable, so
 * callers can change one result without affecting another. Color.parseColor throws
 * IllegalArgumentException on a string it cannot read.
 */
package com.alvevel.business.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

/**
 * GradientDrawable util
 */

public class GradientDrawableUtil {

	public static GradientDrawable getGradientDrawable(int radius, int stroke, String strokeColor, String backgroundColor){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(radius);
		// A stroke of zero or less is skipped, so strokeColor is then never parsed.
		if (stroke > 0){
			gradientDrawable.setStroke(stroke, Color.parseColor(strokeColor));
		}
		gradientDrawable.setColor(Color.parseColor(backgroundColor));
		return gradientDrawable;
	}

	public static GradientDrawable getGradientStrokeDrawable(int radius, String strokeColor, int strokeWid) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(radius);
		// A null or empty strokeColor leaves the shape without a border, and strokeWid is then
		// ignored.
		if (!TextUtils.isEmpty(strokeColor)) {
			gradientDrawable.setStroke(strokeWid, Color.parseColor(strokeColor));
		}
		return gradientDrawable;
	}

	public static GradientDrawable getGradientStrokeDrawableWithRes(int radius, @ColorInt int strokeColor, int strokeWid) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(radius);
		gradientDrawable.setStroke(strokeWid, strokeColor);
		return gradientDrawable;
	}

	public static GradientDrawable getGradientDrawable(int radius, int stroke, String backgroundColor){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(radius);
		if (stroke > 0){
			// Stroke and fill both use backgroundColor, so the border is drawn in the same color
			// as the fill.
			gradientDrawable.setStroke(stroke, Color.parseColor(backgroundColor));
		}
		gradientDrawable.setColor(Color.parseColor(backgroundColor));
		return gradientDrawable;
	}

	public static GradientDrawable getGradientDrawable(float[]radius, String backgroundColor){
		GradientDrawable gradientDrawable = new GradientDrawable();

		// setCornerRadii expects eight values: an x and a y radius for each corner, starting
		// top-left and going clockwise.
		gradientDrawable.setCornerRadii(radius);;

		gradientDrawable.setColor(Color.parseColor(backgroundColor));
		return gradientDrawable;
	}

	public static GradientDrawable getGradientDrawable(float[]radius, int strokeWidth, String strokeColor){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadii(radius);
		gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
		return gradientDrawable;
	}
	public static GradientDrawable getGradientDrawable(int radius, String backgroundColor) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(radius);
		// A null or empty color leaves the shape unfilled rather than throwing.
		if (!TextUtils.isEmpty(backgroundColor)) {
			gradientDrawable.setColor(Color.parseColor(backgroundColor));
		}
		return gradientDrawable;
	}
}
