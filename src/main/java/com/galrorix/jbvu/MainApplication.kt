/*
 * Sets up each app process at startup. Multidex is installed first, MMKV is initialized in every
 * process, and on Android 9+ non-main processes get their own WebView data directory. Only the
 * process named by mainProcessName then starts Koin, sets the load-more view, stores the channel,
 * registers activity tracking and, after agreement acceptance, Umeng analytics. Resumed activities
 * are pushed onto ActivityStack and destroyed ones removed.
 */
package com.galrorix.jbvu

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import app.cache.di.definitions
import app.common.util.ActivityStack
import app.common.util.ChannelUtils
import app.common.util.MmkvUtils
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import app.core.util.AgreementStore
import app.ui.card.CardLoadMoreView
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level

class MainApplication : Application(), Application.ActivityLifecycleCallbacks {
    init {
        Handler()
    }

    private val mainProcessName = "com.xy.weather.kimmai"

    companion object {
        /**
         * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns
         * it.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate touches
        // classes in them.
        MultiDex.install(base)
    }


    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        MMKV.initialize(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // 非主进程的 WebView 需使用单独的数据目录
            if (packageName != processName) {
                // Android 9+ throws if two processes use WebView with the same data directory, so
                // the process name is used as a distinct suffix.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Other processes return here, so Koin, analytics and activity tracking exist only in the
        // matching process.
        if (!TextUtils.equals(mainProcessName, getProcessName(this))) return
        stopKoin() // Robolectric creates the Application again in the same JVM for every test
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MainApplication)
            modules(
                definitions,
            )
        }
        LoadMoreModuleConfig.defLoadMoreView = CardLoadMoreView()
        reportChannel()
        registerActivityLifecycleCallbacks(this) // 注册生命周期回调 (ActivityStack), with or without analytics

        // Without acceptance, analytics stays off for this launch unless initUmeng is called from
        // elsewhere.
        if (AgreementStore.isAgreementAccepted()) {
            initUmeng()
        }

        MmkvUtils.put("windown", false)
    }

    fun initUmeng() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(this))
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtils.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        // AUTO makes the SDK record page views itself; setProcessEvent(true) enables event
        // reporting from child processes.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }


    // 从 /proc/self/cmdline 读取当前进程名，失败时返回 null
    fun getProcessName(context: Context): String? {
        // Below Android 9, cmdline holds NUL-separated arguments, so readLine returns the name
        // plus trailing NUL bytes; trimming every char <= ' ' (NUL is code 0) strips them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        return try {
            val cmdlineReader = BufferedReader(
                FileReader(File("/proc/self/cmdline"))
            )
            cmdlineReader.use { it.readLine().trim { c -> c <= ' ' } }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Null fails the TextUtils.equals check in onCreate, so that process skips the
            // main-process setup.
            null
        }
    }

    fun reportChannel() {
        MmkvUtils.put("cpt_chl", ChannelUtils.getChannel(this))
    }

    // 实现 ActivityLifecycleCallbacks 接口的方法
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // 在这里可以进行 Activity 创建时的操作
    }

    override fun onActivityStarted(activity: Activity) {
        // 在这里可以进行 Activity 启动时的操作
    }

    /**
     * Each resume pushes again, so one activity can be pushed many times; onActivityDestroyed
     * removes it.
     */
    override fun onActivityResumed(activity: Activity) {
        // 在这里可以进行 Activity 恢复时的操作
        ActivityStack.instance.push(activity)

    }

    override fun onActivityPaused(activity: Activity) {
        // 在这里可以进行 Activity 暂停时的操作
    }

    override fun onActivityStopped(activity: Activity) {
        // 在这里可以进行 Activity 停止时的操作
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // 在这里可以进行 Activity 保存实例状态时的操作
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.instance.remove(activity)

    }
}
