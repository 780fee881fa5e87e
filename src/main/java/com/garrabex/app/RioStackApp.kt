package com.garrabex.app

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.garrabex.core.offline.OfflineRevalidator
import com.garrabex.core.proctoring.ProctoringSync
import com.garrabex.core.remote.DeviceRegistrar
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.AppBootstrap
import com.garrabex.core.ImageCache
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RioStackApp : Application() {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others. The scope is
     * never cancelled, so it lasts as long as the process.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()

        // Both base URLs point at the same fixed host.
        AppBootstrap.initialize(
            context = this,
            devBaseUrl = "https://app.lessonhub.example/",
            prodBaseUrl = "https://app.lessonhub.example/",
            useDevOnly = false,
            appVersion = "1.0.0"
        )

        // Set up the image cache.
        ImageCache.initialize(this)

        // Block screenshots / screen recording on Zoom SDK activities, which
        // cannot be flagged in their own manifests.
        registerSecureWindowCallbacks()

        // Push system-bar insets into every Activity's root padding so content
        // lands below the status bar and above the navigation area.
        // Exempts screens that lay out their own full-bleed UI.
        registerInsetsCallbacks()

        appScope.launch {
            // Login is checked once, when the coroutine starts. If the user logs in later, this
            // startup prefetch does not run.
            if (!AppBootstrap.session.isLoggedIn) return@launch

            // Register the device
            DeviceRegistrar.registerDevice(this@RioStackApp)

            // Prefetch images into the image cache.
            ImageCache.prefetch(this@RioStackApp)

            // Re-check access for offline items
            OfflineRevalidator.revalidateOfflineItems(this@RioStackApp)

            // Flush proctoring data that was queued from an offline attempt.
            ProctoringSync.syncPending(this@RioStackApp)

            // Prefetch full course details for every course the user has access to.
            SafeCall.call { NetworkModule.api.getMyCourses() }.let { res ->
                if (res is ApiResult.Success) {
                    // A null list becomes empty, null ids are dropped and duplicates are removed,
                    // so each course is fetched once. For example, ids [3, null, 3, 5] fetch 3 and
                    // then 5.
                    res.data.orEmpty().mapNotNull { it.courseId }.distinct().forEach { id ->
                        SafeCall.call { NetworkModule.api.getCourseDetail(id) }
                    }
                }
            }
            // Live sessions and exam report prefetch.
            SafeCall.call { NetworkModule.api.getStudentLiveSessions("Live,Scheduled", page = 1, pageSize = 20) }
            SafeCall.call { NetworkModule.api.getMyExamReport() }
            // Orders prefetch.
            SafeCall.call { NetworkModule.api.getOrders() }
            // Test / Exam tab — first page of the paged list.
            SafeCall.call { NetworkModule.api.getProducts(1, 30, "", true) }
        }

        // Network-restored listener — when connectivity returns, revalidate
        // offline items and flush proctoring data.
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        val cm = getSystemService(ConnectivityManager::class.java) ?: return
        // The callback is registered once and never unregistered. onAvailable also fires right
        // after registration when a default network exists. So at startup, revalidation and sync
        // can run both here and in the launch above.
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Login is checked again on every connectivity change. The work is handed to
                // appScope so it runs on IO rather than on the callback thread.
                if (!AppBootstrap.session.isLoggedIn) return
                appScope.launch {
                    OfflineRevalidator.revalidateOfflineItems(this@RioStackApp)
                    ProctoringSync.syncPending(this@RioStackApp)
                }
            }
        })
    }

    private fun registerSecureWindowCallbacks() {
        registerActivityLifecycleCallbacks(SecureWindowCallbacks())
    }

    private class SecureWindowCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (isHdmiBlockedActivity(activity)) {
                // The flag is set at creation, before the window first shows content.
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}

        private fun isHdmiBlockedActivity(activity: Activity): Boolean {
            val name = activity.javaClass.name
            // A prefix match covers every class under these packages. InsetsPaddingCallbacks
            // repeats the same prefixes, so keep the two in sync.
            return name.startsWith("us.zoom.") || name.startsWith("com.belrozo.")
        }
    }

    private fun registerInsetsCallbacks() {
        registerActivityLifecycleCallbacks(InsetsPaddingCallbacks())
    }

    /**
     * Apply top + bottom system-bar insets to every Activity's root view. Skipped
     * for Zoom SDK activities and for activities that own their full-screen layout.
     */
    private class InsetsPaddingCallbacks : ActivityLifecycleCallbacks {
        // Activities that own their full-screen layout — skip inset padding so
        // their backgrounds can paint edge-to-edge.
        private val allowedActivities = setOf(
            "com.garrabex.features.ui.main.MainActivity",
            "com.garrabex.features.ui.splash.SplashActivity",
            "com.garrabex.features.ui.player.VideoPlayerActivity",
            "com.garrabex.features.ui.player.OfflineMediaPlayerActivity",
            "com.garrabex.features.ui.live.LiveSessionActivity",
            "com.garrabex.features.ui.faceverify.FaceVerifyActivity",
            "com.garrabex.features.ui.faceverify.FaceEnrollActivity",
            "com.garrabex.features.ui.exam.ExamAttemptActivity",
        )

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val name = activity.javaClass.name
            if (name.startsWith("us.zoom.") || name.startsWith("com.belrozo.")) return
            if (name in allowedActivities) return

            val content: View = activity.findViewById(android.R.id.content) ?: return
            // The original padding is captured once so repeated inset dispatches do not stack.
            // With top 8 and a 24 px status bar, every pass gives 32, never 56.
            val origTop = content.paddingTop
            val origBottom = content.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    v.paddingLeft,
                    origTop + bars.top,
                    v.paddingRight,
                    origBottom + bars.bottom
                )
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
            // This forces a dispatch so the listener runs even if insets were already applied
            // before it was attached.
            ViewCompat.requestApplyInsets(content)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
