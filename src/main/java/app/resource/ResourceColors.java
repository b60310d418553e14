package app.resource;

/** Colour values (ARGB) of the web page themes' status bars, as colors_web.xml gives them. */
public final class ResourceColors {
    private ResourceColors() { }

    public static final int bg_navbar_blue = 0xFF2F80ED;
    public static final int bg_FBEBCD = 0xFFFBEBCD;
    public static final int bg_FFC66A = 0xFFFFC66A;
}
