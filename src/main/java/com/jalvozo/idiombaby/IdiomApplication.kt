/*
 * Sets up the ad SDK in the Application's onCreate, which runs before any activity is created, so
 * the SDK is ready before any screen can request an ad.
 */
package com.jalvozo.idiombaby

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.jalvozo.idiombaby.config.MyOkStack3

class IdiomApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // super.onCreate() runs first. The config turns on debug logging, notifications and
        // landing pages on the lock screen, turns off multi-process support, and sends SDK network
        // traffic through MyOkStack3.
        TTAdSdk.init(this, TTAdConfig.Builder()
            .appId("YOUR_APP_ID")
            .useTextureView(false) //使用TextureView控件播放视频
            .appName("成语升学路_android")
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
            .debug(true) //开启调试日志
            .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
            .supportMultiProcess(false)//是否支持多进程，true支持
            .httpStack(MyOkStack3())
            .build())
    }
}
