/*
 * Sets up process-wide services when the app starts: crash reporting, push messaging, two HTTP
 * client stacks, the API base address, fragment and loading-state helpers, and a heartbeat daemon.
 * Android calls attachBaseContext first, which loads MultiDex and then ACRA, and then onCreate.
 * onCreate stores the instance in the companion before any init step runs, because the JPush and
 * base-address steps read the companion context with a non-null assertion. The companion also
 * holds the logout helper, which later reads that same context.
 */
package com.bribedor.ld_fastpower.myapp

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.text.TextUtils

import cn.finalteam.okhttpfinal.OkHttpFinal
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration
import cn.finalteam.okhttpfinal.Part
import cn.istarvip.ekangbracelet.acra.YourOwnSenderfactory
import cn.istarvip.ekangbracelet.utils.MathHelper
import cn.jpush.android.api.JPushInterface

import com.kingja.loadsir.core.LoadSir
import com.bribedor.ld_fastpower.R
import com.bribedor.ld_fastpower.contants.HttpConstants
import com.bribedor.ld_fastpower.contants.HttpHelper
import com.bribedor.ld_fastpower.contants.MyConstants
import com.bribedor.ld_fastpower.models.bean.User
import com.bribedor.ld_fastpower.myokgo.callback.EmptyCallback
import com.bribedor.ld_fastpower.myokgo.callback.ErrorCallback
import com.bribedor.ld_fastpower.myokgo.callback.LoadingCallback
import com.bribedor.ld_fastpower.myokgo.callback.TimeoutCallback
import com.bribedor.ld_fastpower.service.HeartBeatService
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sunfusheng.daemon.DaemonHolder
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.vondear.rxtool.RxAppTool
import com.vondear.rxtool.RxLogTool
import com.vondear.rxtool.RxTool

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.logging.Level

import me.yokeyword.fragmentation.Fragmentation

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.acra.ACRA
import org.acra.ReportField
import org.acra.annotation.ReportsCrashes

/**
 * ACRA crash reports carry only these fields and are sent through the listed sender factory, with
 * the given string resource shown as a toast.
 */
@ReportsCrashes(customReportContent = [ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
    ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
    ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT],
    reportSenderFactoryClasses = arrayOf(YourOwnSenderfactory::class),
    resToastText = R.string.msg_acra_toast)
class MyApplication : Application() {

    private val buglyAppID = "YOUR_BUGLY_APP_ID"
    /**
     * Assigned once in initOkGo from the OkGo singleton, so it must not be read before onCreate
     * has run.
     */
    private lateinit var okGo: OkGo
    /**
     * Common request parameters that initOkGo attaches to every OkGo request; null until initOkGo
     * runs.
     */
    internal var params: HttpParams?=null

    override fun onCreate() {
        super.onCreate()
        // Both companion fields must be set before the init calls below, since initJPush and
        // initBaseApi read context with a non-null assertion.
        context=this
        appInstance=this
        RxTool.init(this)
        // Hawk must be built before anything calls Hawk.put, such as the UUID store further down.
        Hawk.init(this).build()
        MathHelper.install(this)
        initBugly()  //腾讯Bug
        initJPush()  //极光推送
        initOkHttpFinal()  //网络封装
        initOkGo()   //网络封装
        initBaseApi()
        Fragmentation.builder()
            .stackViewMode(Fragmentation.NONE)
            .debug(true)
            .handleException { e -> Logger.e("异常：%s", e) }
            .install()
        // Registers the four load-state views, with EmptyCallback shown when nothing else is
        // chosen.
        LoadSir.beginBuilder()
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .addCallback(LoadingCallback())
                .addCallback(TimeoutCallback())
                .setDefaultCallback(EmptyCallback::class.java)
                .commit()
        // Runs after initJPush so the device id comes from an initialised JPush.
        Hawk.put("UUID", JPushInterface.getUdid(this));
        Logger.addLogAdapter(AndroidLogAdapter());
        //心跳检测
        DaemonHolder.init(this, HeartBeatService::class.java);
    }

    private fun initJPush() {
        JPushInterface.setDebugMode(RxAppTool.isAppDebug(this))
        JPushInterface.init(context!!)
        JPushInterface.setLatestNotificationNumber(this, 5)
    }


    private fun initBugly() {
        try {
            //设置开启自动检测更新、设置自动检测更新周期
            Beta.autoInit = true
            Beta.autoCheckUpgrade = true
            // 3*60*1000 gives 180000 ms, so Bugly checks for upgrades every three minutes.
            Beta.upgradeCheckPeriod = (3*60 * 1000).toLong()
            Beta.initDelay = 1000
            Beta.autoDownloadOnWifi = false
            Bugly.init(applicationContext, buglyAppID, false)//false关闭调试模式
            // Runs only if Bugly.init did not throw, because any exception skips the rest of the
            // try block.
            initCrash()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    private fun initCrash() {
        val context = applicationContext
        // 获取当前包名
        val packageName = context.packageName
        // 获取当前进程名
        val processName = getProcessName(android.os.Process.myPid())
        // 设置是否为上报进程
        val strategy = CrashReport.UserStrategy(context)
        // Reports upload only from the main process, where the process name equals the package
        // name, or when the name could not be read.
        strategy.isUploadProcess = processName == null || processName == packageName
        // 初始化Bugly
        CrashReport.initCrashReport(context, buglyAppID, false, strategy)
    }
    /**
     * 获取进程号对应的进程名
     * @param pid 进程号
     * @return 进程名
     */
    private fun getProcessName(pid: Int): String? {
        // Reads the first line of the kernel's command line file for the pid and returns null if
        // reading fails.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trimming every char up to a space also strips the NUL padding that separates
                // entries in that file.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }
    /**
     * 根据是否为调试环境设置接口基础地址
     */
    private fun initBaseApi() {
        val isDebug = RxAppTool.isAppDebug(context!!)  //判断当前是否为测试环境
        // A system property named ld.base_url overrides the address; otherwise a debug build puts
        // a marker into the host and a release build puts an empty string there.
        var basePath = System.getProperty("ld.base_url", String.format("http://api%s.app-backend.example/", if(isDebug)"ceshi" else ""))
        HttpConstants.basePath=basePath
        RxLogTool.d("aaaaaaa", HttpConstants.basePath)
    }

    /**
     * 使用OkGo进行网络封装
     */
    private fun initOkGo() {
        //header
        val headers = HttpHeaders()

        //params
        params = HttpParams()

        // Every OkGo request sends the app version under the User.VERSION key.
        params!!.put(User.VERSION, HttpHelper.code)

        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO)                               //log颜色级别，决定了log在控制台显示的颜色
        // Only debug builds log full request and response bodies.
        if (RxAppTool.isAppDebug(this)) builder.addInterceptor(loggingInterceptor)  //添加OkGo默认debug日志（仅调试版，正式版不打印请求与返回内容）

        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS,TimeUnit.MILLISECONDS)    //全局的读取超时时间
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS,TimeUnit.MILLISECONDS)   //全局的写入超时时间
        builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS,TimeUnit.MILLISECONDS) //全局的连接超时时间
        //使用数据库保持cookie
        builder.cookieJar(CookieJarImpl (DBCookieStore(this)))

        // The client built above replaces OkGo's default one, so its timeouts, logging and
        // database-backed cookies apply to every OkGo call.
        okGo = OkGo.getInstance().init(this)                                       //必须调用初始化
                .setOkHttpClient(builder.build())               //设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)                               //全局统一缓存时间
                .setRetryCount(3)                               //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params)                         //全局公共参数
    }

    /**
     * Configures OkHttpFinal separately from OkGo, with no common params, no common headers and no
     * interceptors.
     */
    fun initOkHttpFinal() {
        val params = ArrayList<Part>()

        val headers = Headers.Builder().build()

        val interceptors = ArrayList<Interceptor>()

        val builder = OkHttpFinalConfiguration.Builder()
                .setCommenParams(params)                            //设置公共参数
                .setCommenHeaders(headers)                          //设置公共头部信息
                .setTimeout(1000 * 100)                            //超时时间设置
                .setInterceptors(interceptors)                      //全局拦截器
                .setDebug(RxAppTool.isAppDebug(this))               //设置是否输出debug（仅调试版）
        OkHttpFinal.getInstance().init(builder.build())
    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This call must come before code from secondary dex files is loaded, which is why it runs
        // here and not in onCreate.
        MultiDex.install(this)
        try {
            // ACRA starts before onCreate, so crashes during the rest of startup can be reported.
            // A failure is only printed and startup goes on.
            ACRA.init(this); //开启日志反馈
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object{
        /**
         * The setter is private, so only onCreate assigns it, and it stays null until then.
         */
        var context : Context? = null
            private set

        private var appInstance: MyApplication? = null

        @Synchronized
        fun getInstance(): MyApplication {
            if (null == appInstance) {
                synchronized(MyApplication::class.java) {
                    if (null == appInstance) {
                        appInstance = MyApplication()
                    }
                }
            }
            return appInstance!!
        }

        /**
         * Runs once when the class is initialised, so every SmartRefreshLayout created later gets
         * this header and footer unless it sets its own.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
                layout.setPrimaryColorsId(R.color.lightgray, android.R.color.white)
                ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout -> ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate) }
        }
        /**
         * 用户退出
         */
        fun exitJPushSet() {
            // Requires onCreate to have run, since context is asserted non-null here.
            JPushInterface.stopPush(context!!)
            // Removes the stored user entry so the user is no longer logged in.
            Hawk.delete(MyConstants.getInstance().USER_KEY)
            val tagSet = HashSet<String>()
            tagSet.add("ningguotong")
            // After logout, the device's alias and tag are set to one fixed value instead of
            // user-specific ones.
            JPushInterface.setAliasAndTags(context, "ningguotong", tagSet, null)
        }
    }
}
