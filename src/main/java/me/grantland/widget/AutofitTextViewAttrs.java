package me.grantland.widget;

/**
 * Styleable attribute ids of AutofitTextView and the indices of each attribute
 * within {@link #AutofitTextView}.
 */
public final class AutofitTextViewAttrs {
    public static final int AutofitTextView_minTextSize = 0;
    public static final int AutofitTextView_precision = 1;
    public static final int AutofitTextView_sizeToFit = 2;

    /**
     * Order must match the index constants above; reordering entries breaks attribute lookups by
     * index.
     */
    public static final int[] AutofitTextView = new int[] {
            2130969344, 2130969449, 2130969561
    };

    private AutofitTextViewAttrs() {}
}
