/*
 * Cuts a bitmap to a centred circle, and stores a bitmap as a PNG under external storage.
 */
package com.galdarix.cabinet.customer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the cropped photo CameraUtil uploads.
 */
public class BitMapHelp {

    /**
     * The largest centred circle of the bitmap, transparent outside it.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Crops the longer side evenly from both ends: a 300x200 bitmap gives size 200, left 50,
        // top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The opaque circle becomes the mask; with SRC_IN the bitmap drawn next keeps only the
        // pixels that land on it, and the rest stays transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * Writes the bitmap as a PNG into the photo folder that CameraUtil uses and returns its path.
     */
    public static String saveBitmapToFile(Bitmap bitmap) throws IOException {
        String dir = Environment.getExternalStorageDirectory() + CameraUtil.FILE_PATH;
        // A folder that already exists counts as success.
        if (!FileUtils.makeDir(dir)) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // The stream is closed even when compressing or flushing throws; the exception then
            // reaches the caller.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
