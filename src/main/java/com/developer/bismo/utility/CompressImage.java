package com.developer.bismo.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks a photo for upload: reads it from a file path or a file:// or content:// Uri, scales it so
 * that its longer side is at most MAX_SIDE pixels and returns it as JPEG bytes. Null when the image
 * can't be read.
 */
public class CompressImage {
    private static final String TAG = "CompressImage ";
    private static final int MAX_SIDE = 1024;
    private static final int QUALITY = 80;

    public byte[] compressImage(String imagePath, Context context) {
        Bitmap bitmap;
        try {
            bitmap = decode(imagePath, context);
        } catch (IOException e) {
            System.out.println(TAG + e.getMessage());
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }

    private Bitmap decode(String imagePath, Context context) throws IOException {
        if (imagePath.startsWith("content://") || imagePath.startsWith("file://")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(imagePath))) {
                return BitmapFactory.decodeStream(in);
            }
        }
        return BitmapFactory.decodeFile(imagePath);
    }
}
