/*
 * Crops a loaded bitmap around its center to the target view's aspect ratio, then wraps the
 * cropped bitmap in a rounded-corner drawable and sets it on the view. The aspect ratios are
 * compared through cross products of view and bitmap sizes, and only the axis that is too long is
 * trimmed. Only ImageViewAware targets are accepted; any other target throws.
 */
package cn.cydevex.webimage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CenterCropRoundedDisplayer extends RoundedBitmapDisplayer {
    public CenterCropRoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (imageAware instanceof ImageViewAware) {
            int viewWidth = imageAware.getWidth();
            int viewHeight = imageAware.getHeight();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Comparing viewHeight*bitmapWidth with viewWidth*bitmapHeight compares the two aspect
            // ratios without division; e.g. a 100x100 view and a 200x100 bitmap give 20000 vs
            // 10000, so the bitmap is too wide.
            int heightProduct = viewHeight * bitmapWidth;
            int widthProduct = viewWidth * bitmapHeight;
            int left = 0;
            int top = 0;
            // 按控件宽高比居中裁剪图片
            if (heightProduct * widthProduct != 0 && heightProduct != widthProduct) {
                if (heightProduct > widthProduct) {
                    // Continuing the example, ratio = 10000/20000 = 0.5, so the width becomes 100
                    // and left becomes (200*0.5)/2 = 50, keeping the middle 100 columns.
                    float ratio = (widthProduct * 1.0f) / heightProduct;
                    float originalWidth = bitmapWidth;
                    bitmapWidth = (int) (originalWidth * ratio);
                    left = (int) ((originalWidth * (1.0f - ratio)) / 2.0f);
                } else {
                    float ratio = (heightProduct * 1.0f) / widthProduct;
                    float originalHeight = bitmapHeight;
                    bitmapHeight = (int) (originalHeight * ratio);
                    top = (int) ((originalHeight * (1.0f - ratio)) / 2.0f);
                }
            }
            RoundedDrawable drawable = null;
            Bitmap croppedBitmap = null;
            try {
                // If the crop fails with OutOfMemoryError or IllegalArgumentException,
                // croppedBitmap stays null and the view receives a null drawable; any other
                // throwable also clears the view before it is rethrown.
                croppedBitmap = Bitmap.createBitmap(bitmap, left, top, bitmapWidth, bitmapHeight);
            } catch (OutOfMemoryError | IllegalArgumentException e) {
                // 裁剪失败时显示空图
            } catch (Throwable throwable) {
                imageAware.setImageDrawable(null);
                throw throwable;
            }
            if (croppedBitmap != null) {
                drawable = new RoundedDrawable(croppedBitmap, this.cornerRadius, this.margin);
            }
            imageAware.setImageDrawable(drawable);
        } else {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
    }
}
