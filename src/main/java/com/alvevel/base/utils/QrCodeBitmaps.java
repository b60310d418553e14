package com.alvevel.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code pictures of a URL, to be scanned where the sharing app is not installed.
 */
public class QrCodeBitmaps {

    /**
     * The URL's QR code, black on a white card of the given size with rounded corners (radius in
     * pixels); null when the text can't be encoded.
     */
    public static Bitmap createBitmapFromUrlWithRoundedBackground(String url, int width, int height, float radius) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = outsideCorner(x, y, width, height, radius) ? Color.TRANSPARENT
                        : matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Whether the pixel lies in a corner, outside the circle of the rounded card's corner. */
    private static boolean outsideCorner(int x, int y, int width, int height, float radius) {
        float cx = x < radius ? radius : x >= width - radius ? width - radius : x;
        float cy = y < radius ? radius : y >= height - radius ? height - radius : y;
        float dx = x + 0.5f - cx;
        float dy = y + 0.5f - cy;
        return (cx != x || cy != y) && dx * dx + dy * dy > radius * radius;
    }
}
