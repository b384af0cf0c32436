/*
 * Routes an incoming link string to an in-app screen, an in-app web page, or an APK download and
 * install. openScheme sends strings ending in .apk to downloadAndInstall and parses everything
 * else for handleUri. handleUri resolves the URI against URI_MATCHER, which the companion's init
 * block fills with one entry per RoutePath. Each entry uses its ordinal as the match code, so a
 * match maps straight back to the enum constant. Unmatched links open in AppWebActivity when the
 * caller allows it, and ApkDownloadCallback hands a finished download to installApk.
 */
package com.melrovex.calculator.stall

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.ColorRes
import androidx.core.content.FileProvider

import com.melrovex.calculator.stall.ui.activity.Audio.AudioProductionActivity
import com.melrovex.calculator.stall.ui.activity.WelcomeActvity

import app.download.Downloader
import app.download.DownloadCallback
import app.share.Logger
import app.message.MessageLogger
import app.resid.AppConstant
import app.resid.UserInfoModel

import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

class WebSchemeRedirect : NoProguard {

    companion object {
        /**
         * Host that every RoutePath entry registers under, so a link matches only when its host
         * equals this value.
         */
        @JvmField
        var OPENURL_AUTHORITY = "app"
        private val ID_PATTERN = Pattern.compile("/(\\d+)")
        @JvmField
        val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

        /**
         * NONE is skipped, so a URI that matches nothing returns NO_MATCH (-1), and handleUri maps
         * that back to NONE.
         */
        init {
            OPENURL_AUTHORITY = "app"
            for (path in RoutePath.values()) {
                if (path == RoutePath.NONE) {
                    continue
                }
                addRoute(path.authority, path.path, path.ordinal)
            }
        }

        private fun addRoute(authority: String, path: String?, code: Int) {
            var path = path
            // UriMatcher paths are registered without a leading slash, so "/main" becomes "main".
            if (path != null && path[0] == '/') {
                path = path.substring(1)
            }
            URI_MATCHER.addURI(authority, path, code)
        }


        /**
         * Returns false for a null or empty string. An .apk link returns true as soon as it is
         * handed to downloadAndInstall, even if that method returns early without downloading. Any
         * other string's result comes from handleUri, with bring-to-front enabled and no extras.
         */
        fun openScheme(context: Activity, scheme: String?, allowWeb: Boolean,  @ColorRes color: Int = R.color.white): Boolean {
            if (TextUtils.isEmpty(scheme)) {
                return false
            }

            if(scheme!!.endsWith(".apk")){
                downloadAndInstall(scheme)
                return true
            }


            val data = Uri.parse(scheme)
            return handleUri(context, data, null, allowWeb, false, false, color)
        }

        /**
         * Downloads only URLs that start with BASE_URL or File_BASE_URL followed by a slash; any
         * other URL returns with nothing done.
         */
        fun downloadAndInstall(url:String){
            // Only the app's own servers hand out its package.
            if (listOf(AppConstant.ApiConfig.BASE_URL, AppConstant.ApiConfig.File_BASE_URL).none { url.startsWith("$it/") }) {
                return
            }
            // Prefers external app storage and falls back to internal files storage if that lookup
            // throws.
            val apkDir = try {
                App.getApp().getExternalFilesDir(null)!!.absolutePath + AppConstant.APK_DIR
            } catch (e: Exception) {
                e.printStackTrace()
                App.getApp().filesDir.absolutePath + AppConstant.APK_DIR
            }

            // Naming the file after the MD5 of the URL means the same URL always maps to the same
            // file, so a second request can reuse it.
            val filename = try {
                app.share.Md5Util.md5(url) + ".apk"
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                ""
            }

            Logger.logInfo("hhh---,path: $apkDir$filename")

            val file = File(apkDir + filename)
            // When the file already exists and FileUtil.isApkInstalled returns true for its path,
            // the file is installed directly instead of being downloaded again.
            if (file.exists() && app.share.FileUtil.isApkInstalled(App.getApp(), file.path)) {
                installApk(file)
                return
            }

            // Downloads to the same file path that the reuse check looks at; installation happens
            // in the callback's onSuccess.
            Downloader.start(url, file, ApkDownloadCallback(file))
        }

        private fun installApk(file:File){


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installWithProvider(App.getApp(), file)
            } else {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Intent.ACTION_VIEW
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                App.getApp().startActivity(intent)
            }

        }

        /**
         * The authority, package name plus ".fileprovider", must match a provider declared in the
         * manifest, or getUriForFile throws. NEW_TASK is needed because the context may be the
         * Application rather than an Activity.
         */
        fun installWithProvider(context:Context, file:File){
            val uri: Uri? =
                FileProvider.getUriForFile(context, App.getApp().packageName + ".fileprovider", file)
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            val resInfoList = context.packageManager
                .queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            // Grants read and write access to every activity that can resolve the install intent,
            // so whichever installer is picked can open the content URI.
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(
                    packageName,
                    uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            context.startActivity(intent)
        }


        /**
         * Example: a link with host "app" and path "/index" matches code 3 and routes to INDEX.
         * TASK and unmatched links fall through to the web branch.
         */
        fun handleUri(
            context: Activity,
            data: Uri,
            extras: Bundle?,
            allowWeb: Boolean,
            skipBringToFront: Boolean, redirected: Boolean, @ColorRes color: Int): Boolean {
            Logger.logInfo("bundle = " + extras)
            val bundle = extras ?: Bundle()
            val intent = Intent()
            intent.data = data
            var code = URI_MATCHER.match(data)
            // Any code outside the enum's ordinal range, including -1, becomes NONE.
            val route = if (code < 0 || code >= RoutePath.values().size) RoutePath.NONE else RoutePath.values()[code]
            Logger.logInfo("hhh---,handleWebClick = $route")
            Logger.logInfo("hhh---,uri = $data")


            return when (route) {
                RoutePath.PRODUCTION -> {
                    AudioProductionActivity.Companion.start(context, null)
                    true
                }
                RoutePath.MAIN -> {
                    // Without a saved token the user is sent to the welcome screen; otherwise the
                    // current activity's task is brought to the front.
                    if (TextUtils.isEmpty(UserInfoModel.getToken())) {
                        val intent1 = Intent()
                        intent1.setClass(context, WelcomeActvity::class.java)
                        context.startActivity(intent1)
                    } else {
                        bringToFront(context, App.getApp().currentActivity!!)
                    }
                    true

                }
                RoutePath.INDEX ->{
                    App.getApp().homeUI.showIndex()
                    true
                }
                RoutePath.MINE ->{
                    App.getApp().homeUI.showMine()
                    true
                }
                else -> {
                    // Web fallback is refused here, and false tells the caller the link was not
                    // handled.
                    if (!allowWeb) {
                        return false
                    }

                    val url = data.toString()
                    // A link in the app's own scheme and host that matched no route is answered
                    // with a message rather than a web page, and it still counts as handled.
                    if (url.startsWith(AppConstant.ApiConfig.SCHEME + "://app/")) {
                        MessageLogger.show("请安装新版后重试")
                        return true
                    }

                    if (!skipBringToFront) {
                        bringToFront(context, App.getApp().currentActivity!!)
                    }

                    // The URL constructor serves only as a check; a string it cannot parse returns
                    // false instead of opening the web activity.
                    return try {
                        URL(data.toString())
                        AppWebActivity.open(context, data.toString(), color)
                        true
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        false
                    }


                }
            }


        }

        /**
         * Moves the task that holds the given activity to the front. This system call requires the
         * REORDER_TASKS permission.
         */
        fun bringToFront(context: Context, from: Activity) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.moveTaskToFront(from.taskId, 0)
        }

        /**
         * Only start and success are handled here; on success the file is installed straight away.
         */
        internal class ApkDownloadCallback(val file: File) : DownloadCallback() {
            override fun onSuccess() {
                MessageLogger.show("下载成功！")
                installApk(file)
            }

            override fun onStart() {
                MessageLogger.show("开始下载...")
            }
        }
    }


    /**
     * The declaration order sets each ordinal, which is also the match code, so reordering entries
     * changes which code means which route.
     */
    internal enum class RoutePath(path: String?) {
        NONE(null),
        MAIN("/main"),
        TASK("/task"),
        INDEX("/index"),
        MINE("/mine"),
        PRODUCTION("/audioproduction"),
        ;

        /**
         * Copied from OPENURL_AUTHORITY when the enum is initialized, so a later change to that
         * field does not reach existing entries.
         */
        val authority = OPENURL_AUTHORITY
        val path = path ?: ""
    }

}
