/*
 * Holds one country entry for a country picker, filled from JSON by parse and partly written back
 * by toJson. parse accepts two key spellings for each of the code, the English name and the
 * Chinese name, and reads the flag and the string code from a single key each. The divider text,
 * letter flag and select flag are list-display state that neither parse nor toJson touches.
 * countryFlag turns the stored flag string into a Picture through the app-wide picture manager,
 * using the global application context.
 */
package com.alvevel.business.widget.input;

import android.text.TextUtils;

import com.alvevel.business.app.AppComponentHolder;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.utils.AppContext2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Country implements Serializable{

    private static final String CODE = "code";
    private static final String COUNTRY_CN = "countrycn";
    private String mCountryCode;
    private String mCountryEn;
    private String mCountryCn;
    private String mCountryFlag;
    private String mCountryStringCode;

    /**
     * Display-only state, never set by parse. A true mLetter marks a header row, and
     * CountryActivity ignores taps on such rows.
     */
    private String mDividerText;
    private boolean mLetter;
    private boolean mSelect;


    /**
     * Returns null for a null or empty flag string; otherwise the string is treated as an ordinary
     * URI by the picture manager.
     */
    public Picture countryFlag() {
        if (TextUtils.isEmpty(mCountryFlag)) {
            return null;
        }
        return AppComponentHolder.getAppComponent().getPictureManager().getPicture(AppContext2.getContext(),
                PictureImpl.Type.kOrdinaryUri, mCountryFlag);
    }

    /**
     * Each of the first three fields prefers its primary key and otherwise uses the alternate key.
     * optString yields an empty string when the key is missing, so the fields are never null after
     * parsing. Returns this so a new instance can be created and parsed in one expression.
     */
    public Country parse(JSONObject jsonObject) {
        if (jsonObject.has(CODE)) {
            this.mCountryCode = jsonObject.optString(CODE);
        } else {
            this.mCountryCode = jsonObject.optString("area");
        }

        if (jsonObject.has("country")) {
            this.mCountryEn = jsonObject.optString("country");
        } else {
            this.mCountryEn = jsonObject.optString("english");
        }

        if (jsonObject.has(COUNTRY_CN)) {
            this.mCountryCn = jsonObject.optString(COUNTRY_CN);
        } else {
            this.mCountryCn = jsonObject.optString("chinese");
        }

        this.mCountryFlag = jsonObject.optString("jack");
        mCountryStringCode = jsonObject.optString("domain");

        return this;
    }

    /**
     * Writes only the code and the two names under their primary keys, so the flag and the string
     * code are dropped. For example, parse of {"area":"86","english":"China"} followed by toJson
     * gives {"code":"86","country":"China","countrycn":""}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(CODE, mCountryCode);
        result.put("country", mCountryEn);
        result.put(COUNTRY_CN, mCountryCn);
        return result;
    }

    public String code() {
        return this.mCountryCode;
    }

    public String country() {
        return this.mCountryEn;
    }

    public String countryCn() {
        return this.mCountryCn;
    }

    public String countryStringCode() {
        return this.mCountryStringCode;
    }

    public String getCountryFlag() {
        return this.mCountryFlag;
    }

    public String getDividerText() {
        return this.mDividerText;
    }

    public boolean isLetter() {
        return this.mLetter;
    }

    public boolean isSelect() {
        return this.mSelect;
    }

    public void setCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public void setCountry(String countryEn) {
        this.mCountryEn = countryEn;
    }

    public void setCountryCn(String countryCn) {
        this.mCountryCn = countryCn;
    }

    public void setCountryFlag(String countryFlag) {
        this.mCountryFlag = countryFlag;
    }

    public void setDividerText(String dividerText) {
        this.mDividerText = dividerText;
    }

    public void setLetter(boolean letter) {
        this.mLetter = letter;
    }

    public void setSelect(boolean select) {
        this.mSelect = select;
    }
}
