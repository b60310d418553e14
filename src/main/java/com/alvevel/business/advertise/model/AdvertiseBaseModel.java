/*
 * Holds one advertisement entry read from a JSON object in one of two shapes chosen by the caller.
 * The plan shape has a plan id, jump target, plan name and a resource list; the flat display shape
 * has an image url, route, texts, colors and location. parse fills only the fields of the chosen
 * shape and leaves the other group untouched. The color, name and location getters replace missing
 * values with defaults and store them, so later reads return the same value. The plan fields are
 * public and carry Gson names, so Gson deserialization can also fill them.
 */
package com.alvevel.business.advertise.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告基础model
 */
@Keep
public class AdvertiseBaseModel implements Serializable {
    private String url;
    private String route;
    private int id;
    private String name;
    private int icontype;
    private String text;
    private String buttontext;
    private String textcolor;
    private String buttoncolor;
    private boolean report;
    private String location;
    private String viewcolor;

    public String getButtoncolor() {
        // An empty or null color becomes the default red and is written back to the field. This
        // includes the empty string optString gives for a missing key. The default stays until
        // setButtoncolor is called.
        if (TextUtils.isEmpty(buttoncolor)) buttoncolor = "#ff3d34";
        return buttoncolor;
    }

    public String getTextcolor() {
        // Same fallback as the button color: a missing text color becomes white and is stored.
        if (TextUtils.isEmpty(textcolor)) textcolor = "#ffffff";
        return textcolor;
    }

    @SerializedName("plan_id")
    public long planId;
    public String jumpto;
    @SerializedName("plan_name")
    public String planName;
    @SerializedName("resources")
    public List<AdvertiseResourceModel> mAdResourceModelList;

    public void parse(JSONObject json, boolean isHomePosition, boolean isBottom, boolean isBanner, boolean isRestrict, boolean isNoBanner) {
        if (json == null) return;
        // If any one flag is true, the plan shape is read; the flat display fields are read only
        // when all five flags are false. parse treats the five flags the same way.
        if (isHomePosition || isBottom || isBanner || isRestrict || isNoBanner) {
            planId = json.optLong("plan_id");
            jumpto = json.optString("jumpto");
            planName = json.optString("plan_name");
            JSONArray resources = json.optJSONArray("resources");
            // The list is replaced only when "resources" has entries. A missing or empty array
            // leaves the field as it was, which is null on a fresh object. Only index 0 is parsed,
            // so three resources still give a one-element list.
            if (resources != null && resources.length() > 0) {
                mAdResourceModelList = new ArrayList<>();
                AdvertiseResourceModel resourceModel = new AdvertiseResourceModel();
                resourceModel.parseAdResource(resources.optJSONObject(0));
                mAdResourceModelList.add(resourceModel);
            }
        } else {
            try {
                // optString, optInt and optBoolean return "", 0 or false for missing keys, so
                // absent fields become empty rather than null. The color getters then swap empty
                // colors for their defaults.
                url = json.optString("url");
                route = json.optString("route");
                id = json.optInt("id");
                name = json.optString("name");
                icontype = json.optInt("icontype");
                text = json.optString("text");
                buttontext = json.optString("buttontext");
                textcolor = json.optString("textcolor");
                buttoncolor = json.optString("buttoncolor");

                report = json.optBoolean("report");
                location = json.optString("location");

                viewcolor = json.optString("viewcolor");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getButtontext() {
        return buttontext;
    }

    public int getIcontype() {
        return icontype;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        // Null becomes "" and is stored; an empty string from parse is returned unchanged.
        if (location == null) location = "";
        return location;
    }

    public String getName() {
        if (name == null) name = "";
        return name;
    }

    public String getRoute() {
        return route;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getViewcolor() {
        return viewcolor;
    }

    public boolean isReport() {
        return report;
    }

    public void setButtoncolor(String buttoncolor) {
        this.buttoncolor = buttoncolor;
    }

    public void setButtontext(String buttontext) {
        this.buttontext = buttontext;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewcolor(String viewcolor) {
        this.viewcolor = viewcolor;
    }
}
