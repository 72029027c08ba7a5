/*
 * Provides the app's directory on external storage, the camera album path, and a JPEG save into
 * the app directory.
 */
package com.miritor.nutriliteau.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * 应用的文件目录
 */
public class FileUtils {

    /**
     * 应用在 SD 卡上的目录, 以 "/" 结尾
     */
    public static String JIAN_MENG_BASE_PATH = Environment.getExternalStorageDirectory()
            + "/nutriliteau/";

    /**
     * Created lazily by getInst on first call; the instance holds no state.
     */
    private static FileUtils inst;

    static {
        // 拍照等直接在这个目录下建文件, 所以先建好目录
        new File(JIAN_MENG_BASE_PATH).mkdirs();
    }

    public static FileUtils getInst() {
        if (inst == null) {
            inst = new FileUtils();
        }
        return inst;
    }

    /**
     * 系统相册目录 (DCIM/Camera)
     */
    public String getSystemPhotoPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/Camera";
    }

    /**
     * 保存为 JIAN_MENG_BASE_PATH + name + ".jpeg"
     */
    public static void saveBitmap(Bitmap bm, String name, int quality) {
        // For example, name "a" is written to JIAN_MENG_BASE_PATH + "a.jpeg"; writeJpeg creates
        // the parent directory again if it has been removed.
        ImageUtils.writeJpeg(bm, new File(JIAN_MENG_BASE_PATH, name + ".jpeg"), quality);
    }
}
