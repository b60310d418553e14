package com.alvevel.business.picture;

import com.alvevel.business.app.BaseActivity;

/**
 * A picture picker screen whose folder (catalog) panel the catalog view opens and closes.
 */
public abstract class AbstractSelectPicActivity extends BaseActivity {
    public abstract void toggleSelectCatalogView();
}
