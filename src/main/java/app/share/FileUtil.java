/*
 * File system helpers: pick and create a folder for model resources, test or create paths, read an
 * APK archive, and delete a folder's contents depth first.
 */
package app.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Functions handle with file convey
 *
 */
public class FileUtil {

    /**
     * Tries a fixed folder at the root of external storage first, then the app's own external
     * files folder; if neither can be made it throws a RuntimeException naming the last path
     * tried.
     */
    public static String getModelDir(Context context) {
        String dir = Environment.getExternalStorageDirectory().toString() + "/astallYuYing";
        if (!createDir(dir)) {
            File filesDir = context.getExternalFilesDir("astallYuYing");
            dir = filesDir != null ? filesDir.getAbsolutePath() : null;
            if (dir == null || !createDir(dir)) {
                throw new RuntimeException("create model resources dir failed :" + dir);
            }
        }
        return dir;
    }

    /**
     * True when a file or folder stands at the path; a null path gives false.
     */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * True if the path already exists, even as a plain file, or if mkdirs made it along with any
     * missing parents.
     */
    public static boolean createDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Only checks that the file at path parses as an APK archive; whether that package is
     * installed on the device is not asked. Any error is logged as a warning and gives false.
     */
    public static boolean isApkInstalled(Context context, String path) {
        boolean installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                installed = true;
            }
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }
        return installed;
    }

    public static boolean ensureDirectory(File position) {
        if (position == null) {
            return false;
        }
        // mkdirs returns false when the folder already exists, so isDirectory is checked before
        // reporting a failure.
        if (!position.mkdirs() && !position.isDirectory()) {
            Log.e("FileUtil", "FileUtil cannot make dirs: " + position);
            return false;
        }
        return true;
    }

    /**
     * Deletes everything inside saveDir, depth first, and leaves saveDir itself; a missing or
     * unreadable folder lists as null and nothing happens.
     */
    public static void deleteRecursively(String saveDir) {
        File[] files = new File(saveDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteRecursively(f.getPath());
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    // For a plain file, listFiles returns null, so the recursive call does nothing
                    // and the file is then deleted.
                    if (f.exists()) {
                        deleteRecursively(f.getPath());
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
