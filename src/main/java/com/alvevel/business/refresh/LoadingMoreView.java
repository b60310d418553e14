/*
 * A RelativeLayout subclass whose four constructors each pass their arguments straight to the
 * matching RelativeLayout constructor, adding no fields or child views of its own.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LoadingMoreView extends RelativeLayout {
    public LoadingMoreView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this form, with attrs holding the tag's attributes.
     */
    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The matching RelativeLayout constructor exists only from Android API level 21.
     */
    public LoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void onLoadFail() {

    }

    public void onLoadDataEmpty() {

    }

    public void onLoadNoMore() {

    }

    public void onLoading() {

    }

    public void setErrorClickListener(View.OnClickListener errorClickListener) {

    }
}
