/*
 * Gives the app's styleable attribute sets and their indexes constant names, each copying the
 * R.styleable entry of the same name. An int[] set is passed to obtainStyledAttributes. The int
 * fields after it are indexes into the returned TypedArray, used to read one attribute of that
 * set.
 */
package app.config;

import com.weldalor.tongchuangxuetang.R;

/**
 * The app's styleable attribute sets and their indexes, as the resource table gives them.
 */
public final class StyleableRes {
    /**
     * The class only holds constants and is never instantiated.
     */
    private StyleableRes() { }

    /**
     * Attributes of the NavigationBar view. The NavigationBar_ indexes below are valid only in a
     * TypedArray obtained with this array, not with another set's array.
     */
    public static final int[] NavigationBar = R.styleable.NavigationBar;
    public static final int NavigationBar_nBarCanBack = R.styleable.NavigationBar_nBarCanBack;
    public static final int NavigationBar_nBarBackImage = R.styleable.NavigationBar_nBarBackImage;
    public static final int NavigationBar_nBarLeftText = R.styleable.NavigationBar_nBarLeftText;
    public static final int NavigationBar_nBarLeftImage = R.styleable.NavigationBar_nBarLeftImage;
    public static final int NavigationBar_nBarRightText = R.styleable.NavigationBar_nBarRightText;
    public static final int NavigationBar_nBarRightImage = R.styleable.NavigationBar_nBarRightImage;
    public static final int NavigationBar_nBarShowShadow = R.styleable.NavigationBar_nBarShowShadow;
    public static final int NavigationBar_nBarBackground = R.styleable.NavigationBar_nBarBackground;
    /**
     * The ArcView set; ArcView_arcHeight and ArcView_bgColor index a TypedArray built from it.
     */
    public static final int[] ArcView = R.styleable.ArcView;
    public static final int ArcView_arcHeight = R.styleable.ArcView_arcHeight;
    public static final int ArcView_bgColor = R.styleable.ArcView_bgColor;
    /**
     * PictureView_square indexes a TypedArray built from this set.
     */
    public static final int[] PictureView = R.styleable.PictureView;
    public static final int PictureView_square = R.styleable.PictureView_square;
    /**
     * The three MediaBreakPoints_ indexes below belong to this array.
     */
    public static final int[] MediaBreakPoints = R.styleable.MediaBreakPoints;
    public static final int MediaBreakPoints_media_break_points_radius = R.styleable.MediaBreakPoints_media_break_points_radius;
    public static final int MediaBreakPoints_media_break_points_color = R.styleable.MediaBreakPoints_media_break_points_color;
    public static final int MediaBreakPoints_media_break_points_drawable = R.styleable.MediaBreakPoints_media_break_points_drawable;
}
