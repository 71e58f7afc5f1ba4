/*
 * Encodes text into a 512 by 512 ZXing bit matrix and copies it into an ARGB bitmap, with set
 * modules black and the rest white.
 */
package com.bralenia.adda.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a black-on-white QR code.
 */
public class QRCodeHelper {

    private static final int SIZE = 512;

    public static Bitmap generateQRCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are row-major: x = 3, y = 2 at width 512 lands at index 2 * 512 + 3 = 1027, the
        // layout setPixels reads with stride width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
