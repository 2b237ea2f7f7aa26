/*
 * Directory and external-storage helpers: check or create a directory, and get the storage path
 * only while storage is mounted.
 */
package com.example.huangx.publicsentimentapp.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件管理工具类
 */

public class FileUtils {
    /**
     * Returns true when the path already exists, even as a plain file. Otherwise it calls mkdir,
     * which creates only the last level, and returns false even if mkdir succeeds.
     */
    public static boolean isFileDirExists(String url) {
        boolean flag = true;
        File file = new File(url);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdir();
            flag = false;
        }
        return flag;
    }

    /**
     * 获取SD卡路径
     */
    public static String getSDDir() {
        // 先判断是否存在SD卡
        if (isSDCard()) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            // An empty string, not null, means no mounted storage is available.
            return "";
        }
    }

    /**
     * 判断SDCard是否可用
     */
    public static boolean isSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only mounted storage returns false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
