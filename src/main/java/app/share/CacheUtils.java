/*
 * Measures and clears the app's cache directories and formats byte counts for display. Internal
 * cache is always included; external cache, and on clearing also two WebView databases, only when
 * external storage is mounted. getCacheSize sums getDirSize over the same directories that
 * clearCache passes to deleteDir, then formatSize turns the total into a two-decimal MB, GB or TB
 * string. getRemoteFileSize works differently: it downloads a URL's whole body into memory and
 * formats its byte count.
 */
package app.share;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class CacheUtils {
    /**
     * 清除缓存
     *
     * @param context 上下文对象
     */
    public static void clearCache(Context context) {
        // 清除data/data/包名/cache 内部存储cache
        deleteDir(context.getCacheDir());
        //sd卡是否挂载，sd卡可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //清除getExternalCacheDir() = SDcard/Android/data/包名/cache 这下方法对应内部的getCacheDir
            deleteDir(context.getExternalCacheDir());
            //删除WebView的数据库
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        }

    }

    /**
     * 获取缓存的大小
     * @param context 上下文对象
     */
    public static String getCacheSize(Context context) {
        long cacheSize = 0; //cacheSize改变单位返回
        // data/data/包名/cache  //得到的是内部存储
        cacheSize += getDirSize(context.getCacheDir());
        // Same mount check as clearCache, so the reported size covers what clearCache would
        // delete.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getDirSize(context.getExternalCacheDir());  //getExternalCacheDir方法得到的是SDCard/Android/data/包名/cache
        }
        return formatSize(cacheSize);
    }

    /**
     * 获取文件夹大小
     *
     * @param dir File 根目录文件路径
     * @return 文件夹大小
     */
    public static long getDirSize(File dir) {
        // A null directory, such as an unavailable external cache, adds nothing.
        if (dir == null) {
            return 0;
        }
        long size = 0;
        //得到file list
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, so those count as
        // zero; directory entries themselves add no bytes, only the files under them.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                //判断file是否是目录，如果是递归调用。
                size += files[i].isDirectory() ? getDirSize(files[i]) : files[i].length();
            }
        }
        return size;
    }

    /**
     * 递归清除文件夹
     */
    public static boolean deleteDir(File dir) {
        //判断file是否目录，是 就递归删除。 删除完毕之后也要删除文件夹
        if (dir != null && dir.isDirectory()) {
            // Depth first: children go before the directory, because File.delete fails on a
            // non-empty directory.
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Stops at the first child that can't be deleted and returns false, leaving the
                // remaining children and this directory in place.
                if (!success) {
                    return false;
                }
            }
        }
        //删除文件或已清空的文件夹并返回状态
        if (dir != null)
            return dir.delete();
        else
            return false;
    }

    /**
     * 按照单位返回大小
     *
     * @param size File 返回缓存大小
     * @return 确定好单位后的缓存大小
     */
    public static String formatSize(double size) {
        // Worked example: 5,242,880 bytes is 5.0 MB with gigaByte below 1, giving "5.00MB";
        // 1,610,612,736 bytes is 1.5 GB, giving "1.50GB". Anything under 1 GB is shown in MB, so
        // 512 bytes becomes "0.00MB".
        double megaByte = size / 1024 / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // Going through Double.toString hands BigDecimal the short decimal form of the double,
            // so HALF_UP rounding works on the digits that would be printed.
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result3 = BigDecimal.valueOf(teraBytes);
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";

    }

    public static String getRemoteFileSize(String fileUrl) {
        InputStream is = null;
        ByteArrayOutputStream body = null;
        String sizeText = "";
        try {
            // The size comes from the length of the downloaded body, not from a header, so the
            // whole file is read into memory.
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            is = conn.getInputStream();
            body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            byte[] bytes = body.toByteArray();

            // Worked example: a 2,048-byte body gives 2.0 and "2.00KB"; a 500-byte body gives
            // "500.00BT". DecimalFormat follows the default locale, so the decimal separator may
            // be a comma.
            if (bytes != null && bytes.length > 0) {
                DecimalFormat df = new DecimalFormat("#.00");
                // 得到文件的内容大小
                if (bytes.length < 1024) {
                    sizeText = df.format((double) bytes.length) + "BT";
                } else if (bytes.length < 1024 * 1024) {
                    sizeText = df.format(bytes.length / 1024.0) + "KB";
                } else if (bytes.length < 1024 * 1024 * 1024) {
                    sizeText = df.format(bytes.length / (1024.0 * 1024)) + "MB";
                } else {
                    sizeText = df.format(bytes.length / (1024 * 1024 * 1024.0)) + "GB";
                }

                System.out.println("文件大小=：" + sizeText);
            } else {
                System.out.println("没有从该连接获得内容");
            }
            is.close();
            body.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (body != null) {
                    body.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The result stays empty for an empty body or for any exception, including a malformed URL
        // or a failed connection.
        return sizeText;
    }
}
