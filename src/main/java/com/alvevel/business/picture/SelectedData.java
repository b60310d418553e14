package com.alvevel.business.picture;

import java.util.ArrayList;

/**
 * The chosen pictures' paths, with the tag of the option they were chosen for.
 */
public class SelectedData {
    public final ArrayList<String> paths;
    public final String tag;

    public SelectedData(ArrayList<String> paths, String tag) {
        this.paths = paths;
        this.tag = tag;
    }
}
