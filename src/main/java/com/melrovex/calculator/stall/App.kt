/*
 * Sets up process-wide state when the application starts: third-party SDKs, logging, crash
 * capture, toasts, and three Retrofit services, each with its own OkHttp client and base URL. Each
 * base URL is filled in from its template before its service is built, because Retrofit takes the
 * base URL at build time. Analytics, AppConstant.init and the thread pool are set up only when
 * ProcessUtils reports the main process. The activity stack is filled through addActivity and read
 * by currentActivity, homeUI and returnToHome. The companion object holds the singletons that
 * other code reads through static getters.
 */
package com.melrovex.calculator.stall

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melrovex.calculator.stall.ad.TTAdManagerHolder
import com.melrovex.calculator.stall.ui.activity.HomeUI
import com.umeng.commonsdk.UMConfigure
import app.net.api.ApiService
import app.resid.AppConstant
import app.resid.sdk.Analytics
import app.resid.sdk.ProcessUtils
import app.resid.net.ApiLogger
import app.resid.net.ApiService2
import app.resid.net.FileApiService
import app.resid.net.interceptor.HeaderInterceptor
import app.resid.pool.PoolConfig
import app.share.ActivityNavigator
import app.share.CrashHandler
import app.share.Logger
import app.share.SubtitleStyle
import com.hjq.toast.ToastUtils
import com.lzh.easythread.EasyThread
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Stack
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile

class App : Application() {
    /**
     * Created on the first addActivity call and null until then; activityCount treats null as
     * zero, so currentActivity and the loops below are empty-safe.
     */
    var activityStack: Stack<Activity>? = null

    /**
     * The {head_url} and {version} placeholders are replaced once by initBaseUrl, and after that
     * the field holds the final URL that initService passes to Retrofit.
     */
    internal var baseUrl = "{head_url}/{version}/"
    private var loginBaseUrl = "{head_url}/{version}/"
    private var fileBaseUrl = "{head_url}/{version}/"
    lateinit var apiClient: OkHttpClient
    lateinit var fileApiClient: OkHttpClient
    lateinit var loginApiClient: OkHttpClient

    /**
     * Returns the most recently added activity, or null when nothing is tracked; every tracked
     * activity is expected to be a BaseActivity for this cast to succeed.
     */
    val currentActivity: BaseActivity?
        get() {
            val count = activityCount
            return if (count > 0) activityStack!![count - 1] as BaseActivity else null
        }

    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        // Assigned before the remaining init calls so that getApp() already works while they run.
        instance = this
        // Must run before initUmengAnalytics, which passes AppConstant.channel to
        // UMConfigure.init.
        initChannel()
        initAdSdk()
        initUmengAnalytics()
        initLogger()
        initBaseUrl()//先初始化baseUrl
        initService()//后初始服务
        // The login and file services keep the same order: resolve the URL first, then build the
        // client and service.
        initLoginBaseUrl()
        initLoginService()
        initFileBaseUrl()
        initFileService()
        initCrashHandler()
        initToast()
        // Everything above runs in every process of the app; the steps below run only in the main
        // process.
        val currProcessName = ProcessUtils.currentProcessName()
        if (!ProcessUtils.isMainProcess(currProcessName))
            return
        Analytics.init(this)
        AppConstant.init()
        initThreadPool()
    }

    fun initThreadPool() {
        // A fixed pool of four threads with priority 10 and PoolConfig as its callback.
        val poolBuilder = EasyThread.Builder.createFixed(4)
        poolBuilder.setPriority(10)
        poolBuilder.setCallback(PoolConfig())
        poolBuilder.build()
    }

    fun initUmengAnalytics() {
        UMConfigure.init(this, AppConstant.appKey, AppConstant.channel, UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(isDebug())
    }

    fun initLogger() {
        Logger.setAllEnabled(isDebug())
    }

    fun isDebug(): Boolean {
        // True when the APK is built debuggable; this gates Umeng logging, Logger output and the
        // crash handler.
        return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    fun initAdSdk() {
        // On Android the main process name defaults to the package name, so secondary processes
        // skip the ad SDK; a null name also fails the comparison.
        val currProcessName = getCurrentProcessName(this)
        //只有在主进程的时候才会去初始化sdk
        if (TextUtils.equals(currProcessName, packageName)) {
            TTAdManagerHolder.init(this)
        }
    }


    fun initToast() {
        ToastUtils.init(this)
        val style = SubtitleStyle()
        ToastUtils.setStyle(style)
        val toast = ToastUtils.getToast()
        // The toast view may be absent or a different view type, so gravity is set only when it is
        // a TextView.
        if (toast.view is TextView) {
            (toast.view as TextView).gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    fun initCrashHandler() {
        // The crash handler is installed only in debuggable builds, writing under the app's
        // external files dir plus AppConstant.crashDirName.
        if (isDebug()) {
            val crashHandler = CrashHandler.getInstance()
            crashHandler.init(this)
            val crashDir = getExternalFilesDir("")?.absolutePath + AppConstant.crashDirName
            crashHandler.setCrashDir(crashDir)
        }
    }

    fun initBaseUrl() {
        // The field is overwritten with the resolved value, so a second call finds no placeholders
        // and leaves it unchanged.
        var xtmBaseUrl = baseUrl
        xtmBaseUrl = xtmBaseUrl.replace("{head_url}", AppConstant.ApiConfig.BASE_URL)
        xtmBaseUrl = xtmBaseUrl.replace("{version}", AppConstant.ApiConfig.API_VERSION)
        baseUrl = xtmBaseUrl

        Logger.logInfo("baseUrl = $xtmBaseUrl")
    }

    fun getVersionName(ctx: Context): String {
        // Stays empty if the package lookup throws NameNotFoundException.
        var versionName = ""

        try {
            var pm = ctx.applicationContext.packageManager
            var pi = pm.getPackageInfo(ctx.packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        Logger.logInfo("hhh---,version = $versionName")
        return versionName
    }

    fun initService() {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        // OkHttp runs application interceptors in the order added, so the logger sees the request
        // after HeaderInterceptor has modified it.
        builder.addInterceptor(HeaderInterceptor())

        builder.addInterceptor(ApiLogger.defaultInterceptor)

        apiClient = builder.build()

        // Calls return RxJava (1.x adapter) types, and bodies are converted with Gson.
        val retroFit = Retrofit.Builder().baseUrl(baseUrl).client(apiClient).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build()
        xtmService = retroFit.create(ApiService::class.java)
    }


    fun initLoginBaseUrl() {
        var xtmBaseUrl = loginBaseUrl
        xtmBaseUrl = xtmBaseUrl.replace("{head_url}", AppConstant.ApiConfig.LOGIN_BASE_URL)
        xtmBaseUrl = xtmBaseUrl.replace("{version}", AppConstant.ApiConfig.LOGIN_API_VERSION)
        loginBaseUrl = xtmBaseUrl

        Logger.logInfo("loginBaseUrl = $xtmBaseUrl")
    }

    fun initFileBaseUrl() {
        var xtmBaseUrl = fileBaseUrl
        xtmBaseUrl = xtmBaseUrl.replace("{head_url}", AppConstant.ApiConfig.File_BASE_URL)
        // The file URL takes the login API version rather than a separate file version.
        xtmBaseUrl = xtmBaseUrl.replace("{version}", AppConstant.ApiConfig.LOGIN_API_VERSION)
        fileBaseUrl = xtmBaseUrl
        Logger.logInfo("loginBaseUrl = $xtmBaseUrl")
    }

    /**
     * Same timeouts as the main client, but there is no logging interceptor.
     */
    fun initLoginService() {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(HeaderInterceptor())

        loginApiClient = builder.build()

        val retroFit = Retrofit.Builder().baseUrl(loginBaseUrl).client(loginApiClient).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build()
        xtmLoginService = retroFit.create(ApiService2::class.java)
    }

    fun initFileService() {
        val builder = OkHttpClient.Builder()
        // Timeouts of 50 seconds in each direction allow longer file transfers than the other two
        // clients.
        builder.connectTimeout(50, TimeUnit.SECONDS)
        builder.readTimeout(50, TimeUnit.SECONDS)
        builder.writeTimeout(50, TimeUnit.SECONDS)
        builder.addInterceptor(HeaderInterceptor())

        fileApiClient = builder.build()

        val retroFit = Retrofit.Builder().baseUrl(fileBaseUrl).client(fileApiClient).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build()
        xtmFileService = retroFit.create(FileApiService::class.java)
    }

    fun initChannel() {
        AppConstant.channel = readChannelFromApk(this, "channel")
    }

    /**
     * Reads the channel from an APK entry named META-INF/<prefix>_<channel>.
     */
    fun readChannelFromApk(context: Context, prefix: String): String {
        // Takes the first APK entry whose name starts with META-INF/<prefix>; for example, with
        // the entry META-INF/channel_abc, splitting on "_" gives ["META-INF/channel", "abc"] and
        // the method returns "abc".
        var channel = ""
        val apkSourceDir = context.applicationInfo.sourceDir
        val prefixWithSuffix = "META-INF/$prefix"
        var zipFile: ZipFile? = null
        try {
            zipFile = ZipFile(apkSourceDir)
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                val name = entries.nextElement().name
                if (name.startsWith(prefixWithSuffix)) {
                    channel = name
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The zip is closed whether or not the scan succeeded.
            if (zipFile != null) {
                try {
                    zipFile.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // With no matching entry, splitting "" gives a single part, so the method returns
        // "default"; with META-INF/channel_abc_x it returns only "abc".
        var channelName = "default"
        val parts = channel.split("_").toTypedArray()
        if (parts.size >= 2) {
            channelName = parts[1]
        }
        return channelName
    }

    /**
     * Kills this process; any exception is ignored.
     */
    fun killApp() {
        try {
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
        }

    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /**
     * Scans the running app processes for this pid and returns null when the list is null or has
     * no match.
     */
    fun getCurrentProcessName(context: Context): String? {
        val pId = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = manager.runningAppProcesses
        if (processes != null) {
            for (processInfo in processes) {
                if (processInfo.pid == pId) {
                    return processInfo.processName
                }
            }
        }
        return null
    }

    val activityCount: Int
        get() = if (activityStack == null) 0 else activityStack!!.size

    /**
     * Appends without checking for duplicates, so the same activity can be tracked twice.
     */
    fun addActivity(activity: Activity) {
        if (activityStack == null)
            activityStack = Stack()
        activityStack?.add(activity)
    }

    /**
     * Searches from the top of the stack for the nearest HomeUI and otherwise casts the bottom
     * entry, so the stack must hold a HomeUI for this to succeed.
     */
    val homeUI: HomeUI
        get() {
            var homeUI: HomeUI? = null
            var find = false
            // For an empty or null stack the range is -1 downTo 0, which runs no iterations.
            for (i in (if (activityStack == null) 0 else activityStack!!.size) - 1 downTo 0) {
                val activity = activityStack!![i]
                if (activity is HomeUI) {
                    homeUI = activity
                    find = true
                    break
                }
            }
            return if (find) {
                homeUI!!
            } else
                activityStack?.get(0) as HomeUI
        }

    /**
     * Pops and finishes activities from the top until a HomeUI is found. For example, with
     * [HomeUI, A, B], B and then A are finished and removed, and with page 2 the method calls
     * setPage(2) and returns false. It returns true only when no HomeUI was found and a new one
     * was started.
     */
    fun returnToHome(page: Int, extras: Bundle?): Boolean {
        var homeUI: HomeUI? = null
        var find = false
        for (i in (if (activityStack == null) 0 else activityStack!!.size) - 1 downTo 0) {
            val activity = activityStack!![i]
            if (activity != null) {
                if (activity is HomeUI) {
                    homeUI = activity
                    find = true
                    break
                } else {
                    // Skips calling finish on activities already finishing, but they are still
                    // removed from tracking.
                    if (!activity.isFinishing) {
                        activity.finish()
                    }
                    // Removing at index i while walking downward leaves the lower indices still to
                    // be visited unchanged.
                    activityStack?.remove(activity)
                }
            }
        }
        if (!find) {
            // When the caller passes extras, that Bundle itself receives the page value.
            val bundle = extras ?: Bundle()
            activityStack?.clear()
            bundle.putInt(AppConstant.extraKey, page)
            ActivityNavigator.start(this, HomeUI::class.java, false, bundle)
            return true
        } else {
            // A negative page keeps the HomeUI on its current page.
            if (page >= 0 && homeUI != null)
                homeUI.setPage(page)
            return false
        }
    }

    companion object {

        /**
         * These are set during onCreate, so reading them through the getters earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: App
        private lateinit var xtmService: ApiService
        private lateinit var xtmFileService: FileApiService
        private lateinit var xtmLoginService: ApiService2

        fun getXtmFileService(): FileApiService {
            return xtmFileService
        }

        fun getXtmLoginService(): ApiService2 {
            return xtmLoginService
        }

        fun getXtmService(): ApiService {
            return xtmService
        }

        fun getApp(): App {
            return instance
        }
    }
}
