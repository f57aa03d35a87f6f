/*
 * Picks storage directories and reads or writes files in them. getCacheDirectory uses the external
 * cache when storage is mounted and write permission is granted, and the internal cache otherwise.
 * The text and byte read and write methods resolve file names against that directory. saveBitmap
 * and saveBitmapToGallery instead write under a package-named folder at the external storage root.
 * Errors are printed; the write methods still return the File, while the read and save methods
 * return null.
 */
package com.dalvetia.calendar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件与存储
 */
public final class FileUtil {
    /**
     * 获取缓存目录
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }

        File appCacheDir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasStoragePermission(context)) {
            appCacheDir = getExternalCacheDirectory(context);
        }
        // A null from the external attempt, for example when the directory cannot be created,
        // moves on to the internal cache.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // As a last resort the internal cache path is built by hand from the package name; this
        // directory is not created here.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 获取应用的外部目录
     */
    public static File getExternalAppDirectory(Context context) {
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }

        File dir2Save = null;
        // Returns null when storage is not mounted, permission is missing, or the folder cannot be
        // made. mkdir creates only the final level.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasStoragePermission(context)) {
            File externalRootPath = Environment.getExternalStorageDirectory();
            File dir = new File(externalRootPath, context.getPackageName());
            if (!dir.exists()) {
                boolean mkdir = dir.mkdir();
                if (!mkdir) {
                    return null;
                }
            }

            dir2Save = dir;
        }

        return dir2Save;
    }

    /**
     * 外部缓存目录
     */
    private static File getExternalCacheDirectory(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            // 系统未提供时，手动使用 Android/data/<包名>/cache
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            externalCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            // mkdirs builds the whole Android/data/<package>/cache chain at once; returning null
            // sends getCacheDirectory on to the internal cache.
            if (!externalCacheDir.exists() && !externalCacheDir.mkdirs()) {
                return null;
            }
        }
        return externalCacheDir;
    }

    /**
     * 是否有写外部存储的权限
     */
    private static boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 写文本文件到缓存目录
     */
    public static File writeTextFile(Context context, String text, String fileName) {
        // FileWriter replaces any existing file of this name. On IOException the File is still
        // returned, so a non-null result does not prove the text was written.
        File filesDir = FileUtil.getCacheDirectory(context);
        File file = new File(filesDir, fileName);

        try {
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(text);
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 写字节数据到缓存目录
     */
    public static File writeBytesFile(Context context, byte[] data, String fileName) {
        File filesDir = FileUtil.getCacheDirectory(context);
        File file = new File(filesDir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // A null data array throws NullPointerException, which the IOException handler does
            // not catch.
            fileOutputStream.write(data, 0, data.length);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 保存图片
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        File dir2Save = getExternalAppDirectory(context);
        if (dir2Save == null) {
            return null;
        }
        //图片保存在 Pictures 下面
        File storePicDir = new File(dir2Save, "Pictures");
        if (!storePicDir.exists()) {
            boolean mkdir = storePicDir.mkdir();
            if (!mkdir) {
                return null;
            }
        }

        // An existing file is reused, and the stream below overwrites its content. createNewFile
        // matters only when the file was absent.
        File file = new File(storePicDir, name);
        try {
            //文件存在处理
            if (!file.exists()) {
                boolean newFile = file.createNewFile();
                if (!newFile) {
                    return null;
                }
            }

            // Only the text after the first dot picks the format; a name without a dot gives JPEG.
            // For "a.png" that is "png"; for "a.b.png" it is "b", which gives JPEG.
            String[] nameParts = name.split("\\.");
            String suffix = nameParts.length > 1 ? nameParts[1] : "";
            Bitmap.CompressFormat format;
            // Matching is case-sensitive, so only all-lower or all-upper suffixes count; "a.Png"
            // falls through to JPEG.
            switch (suffix) {
                case "jpeg":
                case "JPEG":
                    format = Bitmap.CompressFormat.JPEG;
                    break;
                case "png":
                case "PNG":
                    format = Bitmap.CompressFormat.PNG;
                    break;
                case "webp":
                case "WEBP":
                    format = Bitmap.CompressFormat.WEBP;
                    break;
                default:
                    format = Bitmap.CompressFormat.JPEG;
            }

            //图片输出
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the top setting for lossy formats; PNG is lossless and ignores it.
            bitmap.compress(format, 100, bos);

            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * 保存图片到图库中
     */
    public static File saveBitmapToGallery(Context context, Bitmap bitmap, String name) {
        // The file must exist before the scan broadcast, so a failed save returns null and sends
        // nothing.
        File file = saveBitmap(context, bitmap, name);
        if (file == null) {
            return null;
        }
        //关键代码  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE：扫描单个文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri localUri = Uri.fromFile(file);
        intent.setData(localUri);
        //将Uri携带，发送广播给系统去扫描文件
        context.sendBroadcast(intent);
        return file;
    }

    /**
     * 打开文件流
     */
    public static InputStream openFileStream(Context context, String fileName) {
        // A missing file gives null instead of an exception; the caller must close a non-null
        // stream.
        File filesDir = FileUtil.getCacheDirectory(context);
        File file = new File(filesDir, fileName);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * 读取文本文件
     */
    public static String readTextFile(Context context, String fileName) {
        File filesDir = FileUtil.getCacheDirectory(context);
        File file = new File(filesDir, fileName);
        StringBuilder stringBuilder;
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            stringBuilder = new StringBuilder();
            // Read in chunks, not lines, so line breaks come back as they were written.
            char[] buffer = new char[1024];
            int len;
            while ((len = bufferedReader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, len);
            }
            fileReader.close();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // null signals a read failure, while an empty file gives an empty string.
            return null;
        }
        return stringBuilder.toString();
    }

    /**
     * 读取字节文件
     */
    public static byte[] readBytesFile(Context context, String fileName) {
        // A missing file gives null through openFileStream, and a read error after opening also
        // gives null because bytes stays unset.
        InputStream inputStream = openFileStream(context, fileName);
        if (null != inputStream) {
            byte[] bytes = null;
            try {
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    bas.write(buffer, 0, len);
                }
                inputStream.close();
                bytes = bas.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bytes;
        } else {
            return null;
        }
    }
}
