/*
 * Supplies a list widget with the country rows that CountryDataManager builds, drawing header rows
 * as a single letter and country rows as name, flag and a selected mark. The adapter keeps the
 * manager's own list reference, so when the manager refills that list and calls back,
 * notifyDataSetChanged is enough to redraw. It registers itself with the singleton in the
 * constructor and stays registered until clear is called, since the singleton's listener set keeps
 * a reference to it until then.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.IdRes;
import app.config.LayoutRes;

import cn.cydevex.util.DeviceUtil;
import com.obvalia.utils.AssetImageLoader;

import java.util.ArrayList;

public class CountryListAdapter extends BaseAdapter implements CountryDataManager.CountryDataListener {
    private final Context mContext;
    private final ArrayList<Country> mCountryList;
    private final String mSelectCode;

    /**
     * code is compared with each country's code to mark the selected row; a null or empty code
     * marks none.
     */
    public CountryListAdapter(Context context, ArrayList<Country> list, String code) {
        mContext = context;
        mSelectCode = code;
        mCountryList = list;
        CountryDataManager.getInstance().registerOnCountryDataUpdateListener(this);
    }

    public void clear() {
        CountryDataManager.getInstance().unregisterOnCountryDataUpdateListener(this);
    }

    @Override
    public int getCount() {
        // With a null list the widget sees zero rows, so getItem and getView, which index the list
        // directly, are not called.
        if (null == mCountryList) {
            return 0;
        }
        return mCountryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids don't stay tied to a country across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows carry their holder in the tag, so the findViewById lookups run only when a
        // row is first inflated.
        CountryViewHolder holder;
        if (null != convertView) {
            holder = (CountryViewHolder) convertView.getTag();
        } else {
            holder = new CountryViewHolder();
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(LayoutRes.view_item_country, null);
            holder.setTvCountry((TextView) convertView.findViewById(IdRes.tv_country));
            holder.setIvFlag((ImageView) convertView.findViewById(IdRes.iv_country_flag));
            holder.setIvCountrySelect((ImageView) convertView.findViewById(IdRes.iv_country_selected));
            holder.setVDivider(convertView.findViewById(IdRes.v_divider));
            holder.setTvLetter((TextView) convertView.findViewById(IdRes.tv_letter));
            holder.setLlContainer((LinearLayout) convertView.findViewById(IdRes.ll_info_container));
            convertView.setTag(holder);
        }


        Country country = (Country) getItem(position);
        // Header rows hide the country container and divider and show only the letter text, then
        // return early.
        if (country.isLetter()) {
            holder.getLlContainer().setVisibility(View.GONE);
            holder.getVDivider().setVisibility(View.GONE);
            holder.getTvLetter().setVisibility(View.VISIBLE);
            holder.getTvLetter().setText(country.country());
            return convertView;
        }

        // A recycled view may have been a header last time, so the letter is hidden and the
        // container shown again before country data is filled in.
        if (holder.getTvLetter().getVisibility() == View.VISIBLE) {
            holder.getTvLetter().setVisibility(View.GONE);
        }

        if (holder.getLlContainer().getVisibility() == View.GONE) {
            holder.getLlContainer().setVisibility(View.VISIBLE);
        }

        // A Chinese UI language shows the Chinese name; any other language shows the same name
        // field that drives the letter headers.
        if (DeviceUtil.isLanguageChinese()) {
            holder.getTvCountry().setText(country.countryCn());
        } else {
            holder.getTvCountry().setText(country.country());
        }
        // The bitmap is read from the flags asset folder on every bind; this adapter does no
        // caching.
        holder.getIvFlag().setImageBitmap(AssetImageLoader.getImageFromAssetsFile(mContext, "flags/" + country.getCountryFlag()));

        // Header binding hid the divider, so a recycled header view needs it shown again.
        if (holder.getVDivider().getVisibility() == View.GONE) {
            holder.getVDivider().setVisibility(View.VISIBLE);
        }

        // The mark is hidden explicitly on non-matching rows, because a recycled view may still
        // show it from the selected row.
        if (!TextUtils.isEmpty(mSelectCode) && mSelectCode.equals(country.code())) {
            holder.getIvCountrySelect().setVisibility(View.VISIBLE);
        } else if (holder.getIvCountrySelect().getVisibility() == View.VISIBLE) {
            holder.getIvCountrySelect().setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onCountryDataUpdate() {
        // Called by the manager after it has refilled the shared list.
        notifyDataSetChanged();
    }

    /**
     * Caches the six child views of one row so rebinding a recycled row skips view lookups.
     */
    private class CountryViewHolder {
        private LinearLayout llContainer;
        private TextView tvCountry;
        private TextView tvLetter;
        private ImageView ivFlag;
        private ImageView ivCountrySelect;
        private View vDivider;

        public ImageView getIvCountrySelect() {
            return ivCountrySelect;
        }

        public void setIvCountrySelect(ImageView ivCountrySelect) {
            this.ivCountrySelect = ivCountrySelect;
        }

        public ImageView getIvFlag() {
            return ivFlag;
        }

        public void setIvFlag(ImageView ivFlag) {
            this.ivFlag = ivFlag;
        }

        public LinearLayout getLlContainer() {
            return llContainer;
        }

        public void setLlContainer(LinearLayout llContainer) {
            this.llContainer = llContainer;
        }

        public TextView getTvCountry() {
            return tvCountry;
        }

        public void setTvCountry(TextView tvCountry) {
            this.tvCountry = tvCountry;
        }

        public TextView getTvLetter() {
            return tvLetter;
        }

        public void setTvLetter(TextView tvLetter) {
            this.tvLetter = tvLetter;
        }

        public View getVDivider() {
            return vDivider;
        }

        public void setVDivider(View vDivider) {
            this.vDivider = vDivider;
        }
    }
}
