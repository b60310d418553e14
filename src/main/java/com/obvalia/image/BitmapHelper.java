package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.obvalia.utils.AssetImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, sizing and shaping of bitmaps.
 */
public class BitmapHelper {

    /** The shorter side that a picture sent in a chat is brought down to. */
    public static final int kPictureShortSideLen = 1080;

    /**
     * Writes src as a JPEG to dst, scaled down so that its shorter side is at most shortSideLen;
     * false when src can't be decoded or dst can't be written.
     */
    public static boolean compressPicture(File src, File dst, int shortSideLen) {
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (shortSide > shortSideLen) {
            float scale = shortSideLen / (float) shortSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return saveBitmap2file(bitmap, dst, Bitmap.CompressFormat.JPEG, 80);
    }

    public static boolean saveBitmap2file(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A copy turned by degree and scaled down so that its longer side is at most maxSide; null for
     * null; recycle frees the source.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, int degree, float maxSide, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        float scale = maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    /** A thumbnail of the whole bitmap, its longer side side pixels long; null for null. */
    public static Bitmap getBitmapRectangleThumbnail(Bitmap bitmap, float side) {
        if (bitmap == null) {
            return null;
        }
        float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The bytes the bitmap's pixels take. */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    /**
     * Decodes the file, scaled down by a power of two until its longer side is at most maxSide
     * (no limit when maxSide is 0 or less); null when it can't be decoded.
     */
    public static Bitmap loadImage(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (maxSide > 0 && side / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** The decoded file, or null when it can't be decoded (memory included). */
    public static Bitmap decodeFileUnthrow(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The largest centred circle of the bitmap, or null for null; recycle frees the source. */
    public static Bitmap toRoundBitmap(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        if (recycle && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    /** A copy with its corners rounded by radius pixels, or null for null; recycle frees the source. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius, boolean recycle) {
        Bitmap output = AssetImageLoader.getRoundedCornerBitmap(bitmap, radius);
        if (recycle && output != null && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    /** The drawable of the resource, or null when it can't be had. */
    public static Drawable getDrawableUnThrow(Context context, int resId) {
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A blurred copy of the bitmap (or the bitmap itself, blurred in place, when it may be
     * reused): three box blurs of the given radius across and down, close to a gaussian.
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, h, w, radius, 1, w);
            boxBlur(buffer, pixels, w, h, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on either side along lines of length n (step
     * apart), lines being lineStep apart; the result goes to out.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int n, int radius, int step, int lineStep) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), n - 1) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < n; i++) {
                out[base + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                int p = in[base + Math.min(i + radius + 1, n - 1) * step];
                int q = in[base + Math.max(i - radius, 0) * step];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
                g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
                b += (p & 0xff) - (q & 0xff);
            }
        }
    }
}
