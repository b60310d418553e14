/*
 * Builds the country list used by the country picker, as a single shared instance created on first
 * use. On creation it first tries a downloaded JSON file whose path comes from
 * OnlineConfigManager2 under the key "country". If there is none, it reads country.json from the
 * app assets and matches flag image names from the flags asset folder. Parsing turns the JSON
 * array into a flat list in which a letter header row precedes each run of countries, then tells
 * registered listeners. A later download of the same resource reloads that list in place and
 * notifies listeners again.
 */
package com.alvevel.business.widget.input;

import android.text.TextUtils;

import com.alvevel.business.util.onlineconfig.OnlineConfigManager2;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryDataManager implements OnlineConfigManager2.ResourceDownloadListener {
    public static final String KEY_UTF8 = "UTF-8";
    public static final String KEY_COUNTRY = "country";

    /**
     * The assets fallback runs only when the downloaded resource gives nothing. Registering for
     * downloads comes last, so later updates refill the same list.
     */
    private CountryDataManager() {
        boolean isInited = loadOnlineResource();
        if (!isInited) {
            JSONArray jsonArray = FileUtils.loadJsonArrayFromAssets(AppContext2.getContext().getApplicationContext().getAssets(), "country.json", KEY_UTF8);
            String[] files = null;
            try {
                // If listing fails, files stays null and no entry gets a flag name from this step.
                files = AppContext2.getContext().getAssets().list("flags");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                parseCountryData(jsonArray, files);
            }
        }
        OnlineConfigManager2.getInstance().registerOnlineResourceDownloadListener(this);
    }

    /**
     * The holder class defers construction until the first getInstance call, and class
     * initialization ensures only one instance is built.
     */
    private static class InstanceHolder {
        private static final CountryDataManager sInstance = new CountryDataManager();

        static CountryDataManager instance() {
            return sInstance;
        }
    }

    public static CountryDataManager getInstance() {
        return InstanceHolder.instance();
    }

    private final ArrayList<Country> mCountryList = new ArrayList<>();

    /**
     * Returns the live list, not a copy; a reload clears and refills it in place, so anyone
     * holding this reference sees the new rows once the update callback fires.
     */
    public ArrayList<Country> getCountryList() {
        return mCountryList;
    }

    private String mLastLetter = "A";
    /**
     * Returns false when no path is configured, or when the file can't be read as a JSON array, in
     * which case the file is deleted. Online data is parsed without any flag file names.
     */
    private boolean loadOnlineResource() {
        String path = OnlineConfigManager2.getInstance().getResourcePath("country");
        if (TextUtils.isEmpty(path)){
            return false;
        }
        File file = new File(path);
        JSONArray jsonArray = FileUtils.loadJsonArrayFromFile(file, KEY_UTF8);
        if (null == jsonArray) {
            file.delete();
            return false;
        }
        parseCountryData(jsonArray, null);
        return true;
    }

    /**
     * Header rows have isLetter true and hold one letter as their country name. An "A" header is
     * always added first; for Afghanistan, Albania, Belgium the result is A, Afghanistan, Albania,
     * B, Belgium. A new header appears only when a name doesn't start with the previous letter, so
     * a letter that comes back later gets a second header.
     */
    private void parseCountryData(JSONArray jsonArray, String[] files) {
        Country country;
        mLastLetter = "A";
        mCountryList.clear();

        Country countryTemp = new Country();
        countryTemp.setCountry(mLastLetter);
        countryTemp.setLetter(true);
        mCountryList.add(countryTemp);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            country = new Country();
            country.parse(jsonObject);
            country.setLetter(false);
            if (null != files) {
                for (int k = 0; k < files.length; k++) {
                    // A file such as cn.png gives the name cn, and any country whose lowercased
                    // code contains it takes that file; a later match overwrites an earlier one.
                    String[] temp = files[k].split("\\.");
                    String name = temp[0];
                    if (country.countryStringCode().toLowerCase().contains(name)) {
                        country.setCountryFlag(files[k]);
                    }
                }
            }

            // insert a letter header whenever the first letter changes
            if (!country.country().startsWith(mLastLetter)) {
                mLastLetter = String.valueOf(country.country().charAt(0));
                countryTemp = new Country();
                countryTemp.setCountry(mLastLetter);
                countryTemp.setLetter(true);
                mCountryList.add(countryTemp);
            }
            mCountryList.add(country);
        }

        // Listeners are told only after the list is fully rebuilt; the copy-on-write set lets a
        // listener unregister during its callback.
        Iterator<CountryDataListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCountryDataUpdate();
        }
    }

    @Override
    public void onResourceDownloaded(String resourceKey) {
        // The result is ignored: on failure parsing never runs, so the previous list stays as it
        // was.
        if (KEY_COUNTRY.equals(resourceKey)) {
            loadOnlineResource();
        }
    }

    public interface CountryDataListener {
        void onCountryDataUpdate();
    }

    private final CopyOnWriteArraySet<CountryDataListener> mListeners = new CopyOnWriteArraySet<>();

    public void registerOnCountryDataUpdateListener(CountryDataListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnCountryDataUpdateListener(CountryDataListener listener) {
        mListeners.remove(listener);
    }
}
