/*
 * Holds one level entry: an id, a ceiling and floor, display text, a picture, a tiny picture with
 * its size, a status and a route. The @SerializedName keys let Gson map it. parse and toJson do
 * the same mapping by hand with org.json, using the same key names.
 */
package com.obvalia.image;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LvInfo implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("ceiling")
    private long ceiling;

    @SerializedName("floor")
    private long floor;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("pic")
    private String pic;

    @SerializedName("status")
    private int status;

    @SerializedName("pictiny")
    private String pictiny;

    @SerializedName("pictiny_width")
    private int pictinyWidth;

    @SerializedName("pictiny_height")
    private int pictinyHeight;

    @SerializedName("route")
    private String route;

    /**
     * Fills the fields from the object and returns this; a null object leaves the fields as they
     * were rather than returning null.
     */
    public LvInfo parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return this;
        }
        // Missing numeric keys read as 0 and missing string keys as "", so a parsed entry holds no
        // null strings, unlike one built with the setters.
        id = jsonObject.optLong("id");
        ceiling = jsonObject.optLong("ceiling");
        floor = jsonObject.optLong("floor");
        title = jsonObject.optString("title");
        text = jsonObject.optString("text");
        pic = jsonObject.optString("pic");
        status = jsonObject.optInt("status", 0);
        pictiny = jsonObject.optString("pictiny");
        pictinyWidth = jsonObject.optInt("pictiny_width", 0);
        pictinyHeight = jsonObject.optInt("pictiny_height", 0);
        route = jsonObject.optString("route");
        return this;
    }

    /**
     * A null string field is left out of the output, because org.json removes the key when put is
     * given null. So an LvInfo with no strings set serializes to its numeric keys only.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("ceiling", ceiling);
            json.put("floor", floor);
            json.put("title", title);
            json.put("text", text);
            json.put("pic", pic);
            json.put("status", status);
            json.put("pictiny", pictiny);
            json.put("pictiny_width", pictinyWidth);
            json.put("pictiny_height", pictinyHeight);
            json.put("route", route);
        } catch (JSONException e) {
            return null;
        }

        return json;
    }

    public long getCeiling() {
        return ceiling;
    }

    public long getFloor() {
        return floor;
    }

    public long getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getPictiny() {
        return pictiny;
    }

    public int getPictinyHeight() {
        return pictinyHeight;
    }

    public int getPictinyWidth() {
        return pictinyWidth;
    }

    public String getRoute() {
        return route;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setCeiling(long ceiling) {
        this.ceiling = ceiling;
    }

    public void setFloor(long floor) {
        this.floor = floor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPictiny(String pictiny) {
        this.pictiny = pictiny;
    }

    public void setPictinyHeight(int pictinyHeight) {
        this.pictinyHeight = pictinyHeight;
    }

    public void setPictinyWidth(int pictinyWidth) {
        this.pictinyWidth = pictinyWidth;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
