/*
 * Shows the country list from CountryDataManager in a ListView through CountryListAdapter, passing
 * along the currently selected code. Tapping a row that is not a letter header puts that country's
 * fields into a result intent under the kReq keys, sets RESULT_OK and closes the screen. Callers
 * open it either through the router path, sending request_code and optionally select_code, or
 * directly with an intent carrying select_code. initViews depends on lvCountry from getViews and
 * on mCountryList from initData. The back icon closes the screen without setting a result.
 */
package com.alvevel.business.widget.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.log.JsonMap;
import com.obvalia.router.Router;

import app.config.IdRes;
import app.config.LayoutRes;

import java.util.ArrayList;

public class CountryActivity extends BaseActivity {
    /**
     * Extra keys under which the chosen country is returned. Callers read the result with these
     * same keys.
     */
    public static final String kReqCountryCode = "CountryCode";
    public static final String kReqCountryFlag = "CountryFlag";
    public static final String kReqCountryNameEN = "CountryNameEN";
    public static final String kReqCountryNameCN = "CountryNameCN";
    public static final String kReqCountryStringCode = "CountryStringCode";

    private ListView lvCountry;

    private ArrayList<Country> mCountryList;
    private CountryListAdapter adapter;

    private String mLastLetter;
    private final String[] mLetterArray = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String mSelectCode;

    /**
     * Router variant without a selection, so the list opens with no preselected code.
     */
    public static void open(Activity act, int requestCode) {
        JsonMap hashMap = new JsonMap();
        hashMap.set("request_code", requestCode);
        Router.instance().openUrl(
                act, "/account/register/phone/countries", hashMap);
    }

    /**
     * Bypasses the router. A requestCode of 0 or less uses plain startActivity, so the caller gets
     * no result back.
     */
    public static void openByRoute(Activity act, String selectCode, int requestCode) {
        Intent intent = new Intent(act, CountryActivity.class);
        intent.putExtra("select_code", selectCode);

        if (requestCode > 0) {
            act.startActivityForResult(intent, requestCode);
        } else {
            act.startActivity(intent);
        }
    }

    public static void open(Activity act, String selectCode, int requestCode) {
        JsonMap hashMap = new JsonMap();
        hashMap.set("request_code", requestCode);
        hashMap.set("select_code", selectCode);
        Router.instance().openUrl(
                act, "/account/register/phone/countries", hashMap);
    }

    @Override
    protected void getViews() {
        this.lvCountry = findViewById(IdRes.lvCountry);
    }

    @Override
    protected boolean initData() {
        // getStringExtra returns null when no select_code was supplied, and the adapter then
        // receives null as the selected code.
        mSelectCode = getIntent().getStringExtra("select_code");
        this.mCountryList = CountryDataManager.getInstance().getCountryList();
        return true;
    }

    @Override
    protected void initViews() {
        // Relies on getViews and initData having already run, because it uses both lvCountry and
        // mCountryList.
        this.adapter = new CountryListAdapter(this, this.mCountryList, mSelectCode);
        this.lvCountry.setAdapter(this.adapter);
        this.lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long id) {
                // The header check reads mCountryList, while the returned values come from
                // adapter.getItem. This relies on both using the same positions for the same rows.
                if (position < adapter.getCount()) {
                    if (!mCountryList.get(position).isLetter()) {
                        Intent intent = new Intent();
                        intent.putExtra(kReqCountryCode, ((Country) adapter.getItem(position)).code());
                        intent.putExtra(kReqCountryFlag, ((Country) adapter.getItem(position)).getCountryFlag());
                        intent.putExtra(kReqCountryNameEN, ((Country) adapter.getItem(position)).country());
                        intent.putExtra(kReqCountryNameCN, ((Country) adapter.getItem(position)).countryCn());
                        intent.putExtra(kReqCountryStringCode, ((Country) adapter.getItem(position)).countryStringCode());
                        // setResult must come before finish so that the caller's onActivityResult
                        // receives RESULT_OK with these extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is still null if the activity is destroyed before initViews runs.
        if (this.adapter != null) {
            this.adapter.clear();
        }
    }


    @Override
    protected void registerListeners() {
        findViewById(IdRes.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.activity_ac_country2;
    }

    /**
     * Walks the children from last to first, so the child drawn on top wins where children
     * overlap. Bounds are shifted by translation and include their edges. For example, a child
     * spanning left 0 to right 100 with translationX 20 matches any x from 20 through 120. Returns
     * null when no child contains the point.
     */
    public View findChildViewUnder(ViewGroup viewGroup, float x, float y) {
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            float translationX = child.getTranslationX();
            float translationY = child.getTranslationY();
            if (x >= ((float) child.getLeft()) + translationX && x <= ((float) child.getRight()) + translationX && y >= ((float) child.getTop()) + translationY && y <= ((float) child.getBottom()) + translationY) {
                return child;
            }
        }
        return null;
    }


}
