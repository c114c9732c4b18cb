/*
 * Turns an image file into text for upload by decoding it to a bitmap, re-encoding it as JPEG at
 * quality 80 of 100, and Base64-encoding the bytes with the DEFAULT flag, which inserts line
 * breaks.
 */
package com.misanix.dpush.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 读取图片文件，压缩为JPEG后以Base64编码，供上传
     */
    public static String bitmapToString(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
