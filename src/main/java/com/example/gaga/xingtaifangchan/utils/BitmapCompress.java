/*
 * Prepares a gallery image for upload in two static steps, meant to run in order. The first
 * decodes a content Uri at a power-of-two scale so the longer side is at most 1280px. The second
 * writes the bitmap to a new JPEG file at quality 80. Each step returns null on failure, and the
 * second also returns null when given null, so the two can be chained.
 */
package com.example.gaga.xingtaifangchan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相册图片：按比例缩小解码，再压成 JPEG 文件用于上传。
 */
public class BitmapCompress {

    private static final int MAX_SIDE = 1280;

    /**
     * 解码 content:// 图片，长边不超过 1280px；失败返回 null。
     */
    public static Bitmap decodeUriBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size; the stream is used up, so a second stream
            // is opened below for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            // Doubles until the longer side fits, e.g. 4000x3000: 4000/1 and 4000/2 are over 1280,
            // 4000/4 = 1000 is not, so the image decodes at 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // Fresh options, so inJustDecodeBounds from the first pass does not carry over.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写成临时目录里的新 JPEG 文件（质量 80），每次一个新文件名；bitmap 为 null 时返回 null。
     */
    public static File compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // System.nanoTime keeps names distinct between calls; the file lands in the JVM temp
        // directory.
        File file = new File(System.getProperty("java.io.tmpdir"), "img_" + System.nanoTime() + ".jpg");
        // try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
