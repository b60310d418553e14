package com.obvalia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for pictures the app shows.
 */
public class AssetImageLoader {

    /** A copy of the bitmap with its corners rounded by radius pixels; null for null. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /** The picture of the asset at the path, or null when there is none. */
    public static Bitmap getImageFromAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The bitmap encoded in the format (null: JPEG) at full quality; recycle frees the bitmap
     * afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format != null ? format : Bitmap.CompressFormat.JPEG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * A JPEG copy ("<path>.jpg") of the WebP picture at the path, for receivers that read no WebP;
     * null when the file is no WebP or can't be converted.
     */
    public static String getJpgFromWebp(String path) {
        if (path == null) {
            return null;
        }
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < head.length || !"RIFF".equals(new String(head, 0, 4))
                    || !"WEBP".equals(new String(head, 8, 4))) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        String jpgPath = path + ".jpg";
        try (FileOutputStream out = new FileOutputStream(jpgPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return jpgPath;
        } catch (IOException e) {
            return null;
        }
    }
}
