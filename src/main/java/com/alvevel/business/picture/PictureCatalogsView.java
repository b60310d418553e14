/*
 * Overlay that inflates the folder-list layout and closes itself through the owning activity when
 * the user presses outside the list.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.config.IdRes;
import app.config.LayoutRes;

public class PictureCatalogsView extends FrameLayout {
	public PictureCatalogsView(AbstractSelectPicActivity activity, Context context) {
		super(context);
		this.selectPicturesActivity = activity;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(LayoutRes.view_picture_catalogs, this, true);

		listCatalog = (ListView) findViewById(IdRes.listCatalog);
	}
	
	@Override
	 public boolean onTouchEvent(MotionEvent event) {		
		// A press whose raw coordinates fall outside the list's global visible rectangle makes the
		// activity toggle the catalog view and is consumed. Presses inside the list and all other
		// actions return false, so this view does not consume them.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			
			listCatalog.getGlobalVisibleRect(rect);
			if (!rect.contains(x, y)) {
				selectPicturesActivity.toggleSelectCatalogView();
				return true;
			}
		}		
	
		return false;
	}
	
	private final AbstractSelectPicActivity selectPicturesActivity;
	private final ListView listCatalog;
	
	public ListView getListCatalog() {
		return listCatalog;
	}

}
