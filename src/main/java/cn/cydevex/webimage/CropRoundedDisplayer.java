/*
 * Center-crops a loaded bitmap to the target view's aspect ratio, then shows it through the
 * library's rounded-corner drawable using the radius and margin held by the parent displayer. Only
 * ImageViewAware targets are accepted, and if the crop cannot be made the view is cleared.
 */
package cn.cydevex.webimage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CropRoundedDisplayer extends RoundedBitmapDisplayer {

    public CropRoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    // Center-crops the bitmap to the view's aspect ratio before rounding its corners.
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        final int wFixed = imageAware.getWidth();
        final int hFixed = imageAware.getHeight();

        final int bmpWidth = bitmap.getWidth();
        final int bmpHeight = bitmap.getHeight();

        int wNeed = bmpWidth;
        int hNeed = bmpHeight;
        int xOff = 0;
        int yOff = 0;

        // Aspect ratios are compared by cross-multiplying. Cropping happens only when no size is
        // zero and the ratios differ. Example: for a view of 100x100 and a bitmap of 200x100,
        // 100*200=20000 is greater than 100*100=10000, so width is cut.
        if ((hFixed * bmpWidth) * (wFixed * bmpHeight) != 0 && wFixed * bmpHeight != hFixed * bmpWidth) {

            if (hFixed * bmpWidth > wFixed * bmpHeight) {
                // wRatio is the share of bitmap width kept. In the 100x100 view, 200x100 bitmap
                // case it is 10000/20000=0.5, giving wNeed=100 and xOff=(1-0.5)*200/2=50, which
                // keeps the middle half.
                float wRatio = (float)(bmpHeight * wFixed) / (hFixed * bmpWidth);

                wNeed = (int)(bmpWidth * wRatio);
                xOff = (int)((1 - wRatio) * bmpWidth / 2F);
            }
            else {
                // This is the mirror case for a bitmap relatively taller than the view: hRatio of
                // the height is kept, centered by yOff.
                float hRatio = (float)(bmpWidth * hFixed) / (wFixed * bmpHeight);
                hNeed = (int)(bmpHeight * hRatio);
                yOff = (int)((1 - hRatio) * bmpHeight / 2F);
            }
        }

        Bitmap bmp = null;
        // A crop failure from memory or bad bounds is swallowed here, leaving bmp null, so the
        // finally block clears the view instead of rethrowing.
        try {
            bmp = Bitmap.createBitmap(bitmap, xOff, yOff, wNeed, hNeed);
        }catch (OutOfMemoryError | IllegalArgumentException e) {
        }finally {
            if (bmp != null) {
                imageAware.setImageDrawable(new RoundedDrawable(bmp, cornerRadius, margin));
            }else {
                imageAware.setImageDrawable(null);
            }
        }
    }
}
