/*
 * Renders text as a 330 by 330 QR code bitmap with ZXing, or returns null when encoding throws.
 */
package com.teltaria.esportsgo.liveroom;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class QrCodeUtil {

    public static Bitmap createQrBitmap(String text) {
        Bitmap bitmap;
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 330, 330);
        } catch (Exception exception) {
            exception.printStackTrace();
            bitMatrix = null;
        }
        if (bitMatrix != null) {
            // Size comes from the matrix, which ZXing may make larger than 330 when the code needs
            // more room.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (!bitMatrix.get(x, y)) continue;
                    // -16777216 is 0xFF000000, opaque black in ARGB_8888. Unset pixels stay 0,
                    // which is fully transparent.
                    pixels[y * width + x] = -16777216;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
