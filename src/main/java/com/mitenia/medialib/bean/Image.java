/*
 * Holds one media item's path, name, time, thumbnail path, id and length, and treats two items as
 * equal when their paths match ignoring case.
 */
package com.mitenia.medialib.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Image implements Serializable {
	public String name;
	public String path;
	public long time;
	public String thumbPath;
	public int mediaLength;
	public int id;

	public Bitmap bitmap;

	public Image(String path, String name, long time, String thumbPath, int id, int mediaLength) {
		this.path = path;
		this.name = name;
		this.time = time;
		this.thumbPath = thumbPath;
		this.id = id;
		this.mediaLength = mediaLength;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		try {
			// A non-Image argument throws here, and the method then falls back to identity
			// equality.
			Image other = (Image) o;
			return this.path == null ? other.path == null : this.path.equalsIgnoreCase(other.path);
		}catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		int h = 0;
		if (path != null) {
			for (int i = 0; i < path.length(); i++) {
				// Each char goes through upper then lower case, so paths that equalsIgnoreCase
				// accepts hash the same. For example, "Ab" and "aB" both give 31*97+98 = 3105, and
				// a null path gives 0.
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
			}
		}
		return h;
	}
}
