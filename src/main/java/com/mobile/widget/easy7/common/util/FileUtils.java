/*
 * Groups small file and device helpers. Existence and size checks accept a path and return false
 * or 0 for null or empty input. A byte array can be written to a directory and file name, creating
 * the directory and replacing any existing file, and a file can be read back whole into memory. A
 * helper also runs a short vibration.
 */
package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.os.Vibrator;

import com.mobile.wiget.util.L;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 删除文件
     *
     * @return 如果成功删除返回true
     */
    public static boolean deleteFiles(String sPath) {
        boolean flag = false;
        if (sPath == null || sPath.equals("")) {
            return false;
        }

        File file = new File(sPath);

        // true is returned once an existing regular file is found and delete() has been called;
        // directories and missing paths give false.
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 获取文件大小，单位KB
     *
     * @param sPath 文件完整路径
     * @return 大小，0表示文件不存在，其他值表示文件大小
     */
    public static int getFileSize(String sPath) {
        int iSize = 0;
        if (sPath == null) {
            return 0;
        }

        if (sPath.equals("")) {
            return 0;
        }

        File f = new File(sPath);
        if (f.exists() && f.isFile()) {
            // Bytes are divided by 1024 with truncation, so a 1023-byte file reports 0, the same
            // as a missing file, and a 2047-byte file reports 1.
            iSize = (int) (f.length() / 1024);
        }
        return iSize;
    }

    /**
     * @note 判断文件是否存在
     */
    public static boolean isFileExists(String sPath) {
        boolean bRet = false;
        if (sPath == null) {
            return false;
        }

        if (sPath.equals("")) {
            return false;
        }

        File f = new File(sPath);
        // Directories count as not existing, because only regular files pass.
        bRet = f.exists() && f.isFile();

        return bRet;
    }

    /**
     * 设置振动
     */
    public static void setVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 300 ms.
        vibrator.vibrate(300);
    }

    /**
     * 保存文件
     */
    public static void saveFile(byte[] bfile, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath, fileName);
            // An existing file is deleted first, so the new bytes replace it entirely.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes it and closes fos as well, so the second close
            // only covers the case where bos was never created.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取文件
     */
    public static byte[] readFile(File file) {
        // Directories and missing paths are logged and give null, the same result as a read error.
        if (file.isFile()) {// 判断该文件是否为文件
            try {
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks and gathers them in memory, so the whole file must fit
                // on the heap.
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            L.e("文件不存在");
        }
        return null;
    }
}
