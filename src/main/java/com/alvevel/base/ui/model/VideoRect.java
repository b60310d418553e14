package com.alvevel.base.ui.model;

/** The size a page gives for its video area ("rect"), in dp. */
public class VideoRect {
    private float width;
    private float height;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
