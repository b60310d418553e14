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

	/**
	 * Two images are equal when their paths match ignoring case. Any object that is not an Image
	 * falls back to identity comparison.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			Image other = (Image) o;
			return this.path.equalsIgnoreCase(other.path);
		}catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}
}
