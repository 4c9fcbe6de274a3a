package com.teltaria.esportsgo.liveroom;

import android.graphics.Bitmap;

import com.b.a.e_2;

public class QrCodeUtil {

    public static Bitmap createQrBitmap(String text) {
        Bitmap bitmap;
        com.b.a.b.b_2 bitMatrix;
        try {
            // Asks for 330 x 330. The loop below uses the size the matrix reports.
            bitMatrix = new e_2().a(text, com.b.a.a_2.QR_CODE, 330, 330);
        } catch (Exception exception) {
            exception.printStackTrace();
            bitMatrix = null;
        }
        if (bitMatrix != null) {
            int width = bitMatrix.b();
            int height = bitMatrix.c();
            // New int arrays are zero, so unset pixels stay fully transparent, not white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (!bitMatrix.a(x, y)) continue;
                    // 0xFF000000: opaque black.
                    pixels[y * width + x] = -16777216;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } else {
            // Encoding failures return null instead of throwing.
            bitmap = null;
        }
        return bitmap;
    }
}
