/*
 * Describes a drag exercise: a background image, a list of target rectangles, a list of draggable
 * choices, and a submit button that is itself a Choice. A Choice pairs a rectangle and an image
 * with a list of target_index integers, and an Img pairs a rectangle with a URL. Size is the
 * rectangle type used throughout. No field carries @SerializedName, so with Gson each JSON key
 * must match its field name exactly, underscores included.
 */
package com.alvevel.base.service.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class DragConfig implements Serializable {
    Img bg_img;
    List<Size> targets;
    List<Choice> choices;
    Choice submit_btn;


    public Img getBg_img() {
        return bg_img;
    }

    public void setBg_img(Img bg_img) {
        this.bg_img = bg_img;
    }

    @Keep
    public static class Choice implements Serializable{
        Size location;
        List<Integer> target_index;
        Img img;

        public Size getLocation() {
            return location;
        }

        public void setLocation(Size location) {
            this.location = location;
        }

        public List<Integer> getTarget_index() {
            return target_index;
        }

        public void setTarget_index(List<Integer> target_index) {
            this.target_index = target_index;
        }

        public Img getImg() {
            return img;
        }

        public void setImg(Img img) {
            this.img = img;
        }
    }

    @Keep
    public static class Img implements Serializable{
        Size size;
        String url;

        public Size getSize() {
            return size;
        }

        public void setSize(Size size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A rectangle where x and y are the low edges and w and h the extents, which is how intersect
     * reads them; the no-argument constructor leaves all four at 0.
     */
    @Keep
    public static class Size implements Serializable{

        int x;
        int y;
        int w;
        int h;

        public Size(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public Size() {
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        /**
         * Rectangles overlap only when both axis ranges overlap strictly. For this (0,0,10,10)
         * against (5,5,10,10), the tests 0<15, 5<10, 0<15 and 5<10 all pass and it returns true.
         * Against (10,0,5,5), the test 10<10 fails, so rectangles that only touch at an edge do
         * not count.
         */
        public boolean intersect(int x2, int y2, int w2, int h2) {
            if ((x < x2 + w2) && (x2 < x + w)) {
                if ((y < y2 + h2) && (y2 < y + h)) { // 两个区域相交
                    return true;
                }
            }
            return false;
        }
    }


    public List<Size> getTargets() {
        return targets;
    }

    public void setTargets(List<Size> targets) {
        this.targets = targets;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public Choice getSubmit_btn() {
        return submit_btn;
    }

    public void setSubmit_btn(Choice submit_btn) {
        this.submit_btn = submit_btn;
    }
}
