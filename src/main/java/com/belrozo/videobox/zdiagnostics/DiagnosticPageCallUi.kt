/*
 * Holds a nullable page sink and forwards file paths from sendFileToChat to it. Any throwable from
 * the sink goes to the default uncaught exception handler instead of propagating to the caller.
 */
package com.belrozo.videobox.zdiagnostics

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.proguard.DiagnosticPageSink

/**
 * 上报日志功能的c++调用kotlin层的方法
 * 注：方法名不支持随意修改
 */
@Keep
@StabilityInferred(parameters = 0)
object DiagnosticPageCallUi {
        var page: DiagnosticPageSink? = null

        fun sendFileToChat(fullPath: String) {
                try {
                        // Does nothing while page is null.
                        page?.sendFileToChat(fullPath)
                } catch (throwable: Throwable) {
                        // If no default handler is installed, the throwable is dropped.
                        Thread.getDefaultUncaughtExceptionHandler()
                                ?.uncaughtException(Thread.currentThread(), throwable)
                }
        }

        /**
         * 由c++实现，初始化UI回调并设置诊断页面
         * 方法名不支持随意修改
         */
        external fun initUiSinkAndSetDiagnosticsPage()

        /**
         * 由c++实现，注销UI回调并将诊断页面置空
         * 方法名不支持随意修改
         */
        external fun uninitUiSinkAndSetDiagnosticsPageNull()
}
