/*
 * Decodes images at reduced size and writes them as JPEG. Both decoding paths use two passes: a
 * bounds-only pass reads the size, then sampleSize picks a power-of-two inSampleSize. compress
 * additionally scales the decoded bitmap to fit within the limits, and every save goes through
 * writeJpeg.
 */
package com.miritor.nutriliteau.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片压缩与保存
 */
public class ImageUtils {

    /**
     * 把 srcPath 的图片缩小到不超过 maxWidth x maxHeight, 以 JPEG 保存到 dstPath
     *
     * @return 是否成功
     */
    public static boolean compressBigBitmap2LocalFromFile(String srcPath, String dstPath,
                                                          int maxWidth, int maxHeight) {
        if (srcPath == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A file that cannot be read as an image reports no size, and the method returns false.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        // For example, 4000x3000 with limits 800x600 gets sample 4, which decodes to 1000x750;
        // scale min(1, 0.8, 0.8) = 0.8 then gives 800x600.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight()));
        // Non-positive limits skip scaling, leaving the sampled bitmap as it is.
        if (maxWidth > 0 && maxHeight > 0 && scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        boolean ok = writeJpeg(bitmap, new File(dstPath), 80);
        // The bitmap is recycled after writing, whether or not the write succeeded.
        bitmap.recycle();
        return ok;
    }

    /**
     * 按比例缩小图片 (边长不超过 1000)
     */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For example, 3000x2000 gets sample 2, because at 4 both sides drop below 1000, so the
        // result is 1500x1000.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, 1000, 1000);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存图片
     *
     * @param path  isDir 为 true 时是目录, 文件名为当前时间 yyyyMMddHHmmss.jpg; 否则是文件路径
     * @param isDir path 是否是目录
     */
    public static void saveToFile(String path, boolean isDir, Bitmap bitmap) {
        File file;
        if (isDir) {
            String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            file = new File(path, name);
        } else {
            file = new File(path);
        }
        writeJpeg(bitmap, file, 100);
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        // Doubles the sample while halving again would still leave either side at or above its
        // limit.
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 以 JPEG 保存图片 (先建好目录)
     */
    static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        // Creates missing parent directories so that opening the stream does not fail for that
        // reason.
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The return value reports whether compress succeeded; an IOException from opening or
            // writing returns false.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
