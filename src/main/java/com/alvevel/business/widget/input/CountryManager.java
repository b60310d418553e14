/*
 * Builds and holds one shared country list, grouped under letter header rows, from a downloaded
 * resource file when one is usable, or else from bundled assets with flag file names matched in.
 * The private constructor runs once through the holder class and then registers for download
 * notices. A later download under the "country" key reparses the file, rebuilds the list in place
 * and notifies registered listeners.
 */
package com.alvevel.business.widget.input;

import android.text.TextUtils;

import com.alvevel.business.util.onlineconfig.OnlineResourceManager;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryManager implements OnlineResourceManager.OnResourceDownloadListener{

    public static final String KEY_COUNTRY = "country";
    public static final String KEY_UTF8 = "UTF-8";

    private final ArrayList<Country> mCountryList = new ArrayList<>();
    /**
     * A copy-on-write set ignores duplicate registrations and lets a listener register or
     * unregister while a notification loop is running.
     */
    private final CopyOnWriteArraySet<CountryManager.CountryDataUpdateListener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * First letter of the current header group; it is reset to "A" at the start of every parse.
     */
    private String mLastLetter = "A";

    /**
     * Tries the downloaded file first; if that fails, it reads country.json from assets and lists
     * the "flags" asset folder. If listing fails, flags stays null and no country gets a flag; if
     * the JSON is null, the list stays empty. Registration happens in every case.
     */
    private CountryManager() {
        boolean isLoadOnline = loadOnlineResource();
        if (!isLoadOnline) {
            JSONArray array = FileUtils.loadJsonArrayFromAssets(
                    AppContext2.getContext().getApplicationContext().getAssets(), "country.json", KEY_UTF8);
            String[] flags = null;
            try {
                flags = AppContext2.getContext().getAssets().list("flags");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != array) {
                parseCountryData(array, flags);
            }
        }
        OnlineResourceManager.getInstance().registerOnlineResourceDownloadListener(this);
    }

    /**
     * Returns true only when a path is non-empty and the file parses. A file that can't be parsed
     * is deleted and the current list is kept. Flags are passed as null, so downloaded data never
     * gets flag names.
     */
    private boolean loadOnlineResource() {
        String countryFilePath = OnlineResourceManager.getInstance().getResourcePath(KEY_COUNTRY);
        if (!TextUtils.isEmpty(countryFilePath)) {
            File countryFile = new File(countryFilePath);
            JSONArray array = FileUtils.loadJsonArrayFromFile(countryFile, KEY_UTF8);
            if (null == array) {
                countryFile.delete();
                return false;
            }
            parseCountryData(array, null);
            return true;
        }
        return false;
    }

    /**
     * Always starts with an "A" header, then adds a header whenever a name doesn't start with the
     * current letter. For Albania, Brazil, Chile this gives A, Albania, B, Brazil, C, Chile.
     * Unsorted input repeats headers.
     */
    private void parseCountryData(JSONArray array, String[] flags) {
        mCountryList.clear();
        mLastLetter = "A";
        //筛选国家信息
        Country country = new Country();
        country.setCountry(mLastLetter);
        country.setLetter(true);
        mCountryList.add(country);

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            country = new Country();
            country.parse(object);
            country.setLetter(false);

            if (flags != null) {
                for (int j = 0; j < flags.length; j++) {
                    // The flag name is the text before the first dot: "ab.png" gives "ab". It
                    // matches when the lowercased country code contains it, and the last match in
                    // the array wins.
                    String flagName = flags[j].split("\\.")[0];
                    if (country.countryStringCode().toLowerCase().contains(flagName)) {
                        country.setCountryFlag(flags[j]);
                    }
                }
            }

            String name = country.country();

            if (!name.startsWith(mLastLetter)) {
                mLastLetter = String.valueOf(name.charAt(0));
                Country tmp = new Country();
                tmp.setCountry(mLastLetter);
                tmp.setLetter(true);
                mCountryList.add(tmp);
            }
            mCountryList.add(country);
        }

        // Runs after every rebuild; during construction the set is still empty.
        for (CountryManager.CountryDataUpdateListener listener : mListeners) {
            listener.onCountryDataUpdate();
        }
    }

    @Override
    public void onResourceDownloaded(String key) {
        // Other keys are ignored; a failed reload leaves the existing list untouched.
        if (KEY_COUNTRY.equals(key)) {
            loadOnlineResource();
        }
    }

    public static CountryManager getInstance() {
        return InstanceHolder.getInstance2();
    }

    /**
     * Class initialisation creates the single instance lazily, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final CountryManager sInstance = new CountryManager();
        public static CountryManager getInstance2(){
            return sInstance;
        }
    }

    /**
     * Returns the live list, whose contents are cleared and refilled on each reparse.
     */
    public ArrayList<Country> getCountryList() {
        return mCountryList;
    }

    public interface CountryDataUpdateListener {
        void onCountryDataUpdate();
    }

    public void registerOnCountryDataUpdateListener(CountryManager.CountryDataUpdateListener onCountryDataUpdateListener) {
            mListeners.add(onCountryDataUpdateListener);
    }

    public void unregisterOnCountryDataUpdateListener(CountryManager.CountryDataUpdateListener onCountryDataUpdateListener) {
        mListeners.remove(onCountryDataUpdateListener);
    }
}
