/*
 * Runs one screen-capture session for the whole process. prepare stores the host, its projection
 * result intent and the projection manager, and picks a processor by API level. start obtains the
 * MediaProjection, holds a screen wake lock, watches for screen-off, starts a dedicated handler
 * thread with a coroutine scope on it, and launches the processor with a HostEnvironment that
 * reads this object's live state. Processor callbacks pass through one ImageReaderCallback that
 * fans them out to the registered CaptureListeners, and its failure callbacks call stop. Calls
 * must go prepare, then start; calls made in the wrong status are logged and ignored, and release
 * always returns the status to Idle.
 */
package us.zoom.android.screen_capture.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.media.Image
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.compose.runtime.internal.StabilityInferred

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import us.zoom.proguard.Api34CaptureProcessor
import us.zoom.proguard.CaptureEnvironment
import us.zoom.proguard.CaptureListener
import us.zoom.proguard.CaptureProcessor
import us.zoom.proguard.CaptureProfile
import us.zoom.proguard.CaptureSettings
import us.zoom.proguard.CaptureSize
import us.zoom.proguard.CaptureStatus
import us.zoom.proguard.ImageReaderCallback
import us.zoom.proguard.LegacyCaptureProcessor
import us.zoom.proguard.ZmLog as Logger
import us.zoom.proguard.ProjectionHost

@StabilityInferred(parameters = 0)
object ScreenCaptureCenter {

    // utils
    private const val TAG = "ScreenCaptureCenter"

    // core
    private var host: ProjectionHost? = null
    /**
     * Projection consent result from the host; kept from prepare until start hands it to
     * getMediaProjection with RESULT_OK.
     */
    private var projectionIntent: Intent? = null
    /**
     * Set in prepare and released and cleared in release; both processor kinds receive the same
     * processorListener.
     */
    private var processor: CaptureProcessor? = null
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Readable from outside but only assigned here; release calls stop on it before dropping it.
     */
    var mediaProjection: MediaProjection? = null
        private set
    private var wakeLock: PowerManager.WakeLock? = null
    private var screenOffReceiver: BroadcastReceiver? = null
    /**
     * Created fresh in each start; workHandler runs on its looper and reaches the processor
     * through HostEnvironment.getHandler.
     */
    private var workThread: HandlerThread? = null
    private var workHandler: Handler? = null
    /**
     * Stays all zeros until HostEnvironment.adjustDisplayMetrics fills it, and release resets it
     * to zeros.
     */
    private var captureSize = CaptureSize(0, 0, 0)

    // state & lifecycle
    private var scope: CoroutineScope? = null
    /**
     * Job running processor.start; awaitCancellation keeps it alive until release cancels it.
     */
    private var startJob: Job? = null
    private val mutableStatus = MutableStateFlow<CaptureStatus>(CaptureStatus.Idle)
    val status: StateFlow<CaptureStatus> = mutableStatus.asStateFlow()

    /**
     * True in Prepared, Running and Stopped; Stopped is brief, since stop calls release, which
     * sets Idle.
     */
    val isActive : Boolean
        get() {
            return status.value != CaptureStatus.Idle
        }

    val isRunning : Boolean
        get() {
            return status.value == CaptureStatus.Running
        }

    // config
    private val configLazy = lazy(LazyThreadSafetyMode.NONE) {
        CaptureSettings()
    }

    private val defaultConfig: CaptureSettings
        get() = configLazy.value

    /**
     * The host's settings take priority; defaultConfig is only built when there is no host or its
     * settings are null.
     */
    private fun resolveConfig(): CaptureSettings {
        return host?.settings ?: defaultConfig
    }

    // observer listener
    private val listeners = CopyOnWriteArrayList<CaptureListener>()

    /**
     * One callback object serves every session. onImageAvailable dispatches directly on the
     * processor's calling thread, while the other callbacks hop to internalScope on the main
     * thread first.
     */
    private val processorListenerLazy = lazy(LazyThreadSafetyMode.NONE) {
        object : ImageReaderCallback {
            override fun onImageAvailable(img: Image) {
                dispatchToListeners { it.onImage(img) }
            }

            override fun onMediaProjectionStop() {
                internalScope.launch {
                    Logger.info(TAG,"[onMediaProjectionStop]")
                    dispatchToListeners { it.onStopped() }
                }
            }

            /**
             * A failed virtual display ends the session; stop runs on the main thread.
             */
            override fun onVirtualDisplayCreatedResult(success: Boolean) {
                Logger.info(TAG,"[onVirtualDisplayCreatedResult] success:${success}")
                if(success) {
                    dispatchToListeners { it.onVirtualDisplayCreated() }
                }
                else {
                    internalScope.launch {
                        stop()
                    }
                }
            }

            /**
             * An unusable reader size also ends the session through stop on the main thread.
             */
            override fun onInvalidImageReaderSize() {
                internalScope.launch {
                    Logger.warn(TAG,"[onInvalidImageReaderSizeObtained]")
                    stop()
                }
            }

            override fun onVirtualDisplaySurfaceUpdated() {
                internalScope.launch {
                    Logger.info(TAG,"[onVirtualDisplaySurfaceUpdated]")
                    dispatchToListeners { it.onSurfaceUpdated() }
                }
            }
        }
    }

    private val processorListener : ImageReaderCallback
        get() = processorListenerLazy.value

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener that registers or unregisters
     * during dispatch does not disturb the current pass.
     */
    private fun dispatchToListeners(block: (CaptureListener) -> Unit) {
        listeners.forEach { block(it) }
    }

    fun registerListener(listener: CaptureListener) {
        Logger.info(TAG,"[registerListener] listener:${listener.hashCode()}")
        // The contains check keeps each listener once, so registering twice still gives one event
        // per callback. release clears the list, so listeners must register again for each
        // session.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: CaptureListener) {
        Logger.info(TAG,"[unregisterListener] listener:${listener.hashCode()}")
        listeners.remove(listener)
    }

    // host environment
    private val hostLazy = lazy(LazyThreadSafetyMode.NONE) {
        HostEnvironment()
    }

    private val hostAdapter : HostEnvironment
        get() = hostLazy.value

    /**
     * scopeLazy is resolved at access time, so it can be declared after this getter.
     */
    private val internalScope : CoroutineScope
        get() = scopeLazy.value

    /**
     * This scope is never cancelled, unlike the per-session scope. SupervisorJob keeps one failed
     * block from cancelling the others, and Main.immediate runs at once when already on the main
     * thread.
     */
    private val scopeLazy = lazy(LazyThreadSafetyMode.NONE) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    /**
     * The lock has no timeout and is released only in release. The null check keeps it to one lock
     * per session. Failures are logged, not thrown, so start continues without a lock.
     */
    @SuppressLint("WakelockTimeout")
    private fun acquireWakeLock() {
        Logger.info(TAG, "[acquireWakeLock]")
        try {
            if (wakeLock == null) {
                (host?.context
                    ?.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.let { pm ->
                    val lock = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                                PowerManager.ON_AFTER_RELEASE, "zoom:wakelock"
                    )
                    lock.acquire()
                    wakeLock = lock
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e, "[acquireWakeLock] failed with exception.")
        }
    }

    /**
     * Registers once per session and only forwards ACTION_SCREEN_OFF to listeners; capture itself
     * is not stopped here. release unregisters it.
     */
    private fun registerScreenReceiver() {
        Logger.info(TAG, "[registerScreenBroadcastReceiver]")
        if (screenOffReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            screenOffReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    if (Intent.ACTION_SCREEN_OFF == intent?.action) {
                        Logger.info(TAG, "[ACTION_SCREEN_OFF]")
                        dispatchToListeners { it.onScreenOff() }
                    }
                }
            }
            host?.context?.registerReceiver(screenOffReceiver, intentFilter)
        }
    }

    // control
    fun prepare(host: ProjectionHost) {
        // Only Idle is accepted, so a prepared or running session cannot be overwritten.
        val currentStatus = status.value
        if (currentStatus != CaptureStatus.Idle) {
            Logger.warn(TAG, "[prepare] failed, currentStatus:${currentStatus}.")
            return
        }

        // Each failure path below calls release, which clears the host again and leaves the status
        // Idle.
        this.host = host

        val resultData = host.intent
        if (resultData == null) {
            Logger.warn(TAG, "[prepare] failed, result data is null.")
            release()
            return
        }

        this.projectionIntent = resultData
        mediaProjectionManager = host.context
            ?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        if (mediaProjectionManager == null) {
            Logger.warn(TAG, "[prepare] failed to obtain mediaProjectionManager.")
            release()
            return
        }

        // UPSIDE_DOWN_CAKE is API 34; older devices use the legacy processor.
        processor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Api34CaptureProcessor(processorListener)
        } else {
            LegacyCaptureProcessor(processorListener)
        }
        Logger.info(TAG, "[prepare]")
        // Prepared is reached only when the intent, the manager and the processor are all present.
        mutableStatus.update { CaptureStatus.Prepared }
    }

    fun start() {
        val currentStatus = status.value
        // Requires Prepared, so a second start while Running is ignored.
        if(currentStatus != CaptureStatus.Prepared) {
            Logger.warn(TAG, "[start] failed, currentStatus:$currentStatus.")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null host counts as not alive.
            if(!(host?.isAlive ?: false)) {
                Logger.warn(TAG, "[start] failed, process is not alive.")
                startFailed()
                return
            }
        }

        try {
            // A thrown exception is handled like a null result: listeners are told and the session
            // is released.
            mediaProjection = projectionIntent?.let {
                mediaProjectionManager?.getMediaProjection(Activity.RESULT_OK, it)
            }
        }
        catch (e: Exception) {
            Logger.error(TAG,e,"[start] obtain mediaProjection with exception.")
            startFailed()
            return
        }

        if (mediaProjection == null) {
            Logger.warn(TAG, "[start] failed to obtain mediaProjection.")
            startFailed()
            return
        }

        // Both run before the status flips to Running; neither failure aborts the start.
        acquireWakeLock()
        registerScreenReceiver()

        Logger.info(TAG,"[start]")
        // Status becomes Running before the processor starts, because processor.start runs later
        // on the work thread.
        mutableStatus.update { CaptureStatus.Running }

        // The scope's dispatcher wraps the same looper as workHandler, so the processor's start
        // coroutine and handler posts share one thread.
        val workThread = HandlerThread("ScreenCaptureWorkThread")
        workThread.start()
        workHandler = Handler(workThread.looper)

        scope = CoroutineScope(SupervisorJob() + Handler(
            workThread.looper).asCoroutineDispatcher())

        // Handler-based dispatch posts the block instead of running it inline, so processor.start
        // runs on the work thread after this method returns.
        val startJob = scope?.launch {
            processor?.start(hostAdapter)
            awaitCancellation()
        }

        this.workThread = workThread
        this.startJob = startJob
    }

    fun stop() {
        val currentStatus = status.value
        // Accepted from Prepared and Running. Status observers see Stopped, then Idle once release
        // finishes in the same call.
        if(currentStatus == CaptureStatus.Idle || currentStatus == CaptureStatus.Stopped) {
            Logger.warn(TAG, "[stop] failed, currentStatus:$currentStatus.")
            return
        }

        Logger.info(TAG,"[stop]")
        mutableStatus.update { CaptureStatus.Stopped }

        release()
    }

    private fun release() {
        // Teardown order: listeners are cleared first so nothing is dispatched during teardown;
        // then the job and scope are cancelled before the processor is released and the thread
        // quits.
        Logger.info(TAG,"[release] currentStatus:${status.value}.")
        listeners.clear()

        startJob?.cancel()
        startJob = null

        scope?.cancel()
        scope = null

        processor?.release()
        processor = null

        // quitSafely lets messages that are already due run, then ends the looper.
        workThread?.quitSafely()
        workThread = null
        workHandler = null

        // A failing release is logged, and finally still clears the field.
        try {
            wakeLock?.release()
        }  catch(e: Exception) {
            Logger.error(TAG, e, "[release] release wakeLock with exception.")
        }
        finally {
            wakeLock = null
        }
        screenOffReceiver?.let {
            host?.context?.unregisterReceiver(it)
        }
        screenOffReceiver = null

        captureSize = CaptureSize(0, 0, 0)
        host = null
        projectionIntent = null
        mediaProjectionManager = null
        mediaProjection?.stop()
        mediaProjection = null

        // Idle no matter which path called release, so a new prepare can follow.
        mutableStatus.update { CaptureStatus.Idle }
    }

    /**
     * onStatusChanged is the listeners' last callback of the session, because release clears them
     * right after; at that point the status still reads Prepared.
     */
    private fun startFailed() {
        Logger.info(TAG,"[startFailed] currentStatus:${status.value}.")
        dispatchToListeners { it.onStatusChanged() }
        release()
    }

    // HostEnvironment
    class HostEnvironment : CaptureEnvironment {

        /**
         * Reads the live field, so a value set by adjustDisplayMetrics is visible at once.
         */
        override val captureSize: CaptureSize
            get() = ScreenCaptureCenter.captureSize

        /**
         * getRealMetrics measures the full default display, including system bars. The host may
         * reshape the result through resolveSize; a null answer keeps the raw values, e.g. 1080,
         * 2400 and 420 dpi become CaptureSize(1080, 2400, 420).
         */
        override fun adjustDisplayMetrics() {
            val windowManager = host?.context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            // Without a window manager, captureSize keeps its previous value.
            if(windowManager == null) {
                Logger.warn(TAG,"[adjustDisplayMetrics] cannot get window manager")
                return
            }

            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)

            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            val density = displayMetrics.densityDpi

            ScreenCaptureCenter.captureSize = host?.resolveSize(width,height,density)
                ?: CaptureSize(width, height, density)
        }

        override fun getDisplayManager(): DisplayManager? {
            return host?.context?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        }

        /**
         * Resolved on every read, so the current host settings apply.
         */
        override val profile: CaptureProfile
            get() {
                return ScreenCaptureCenter.resolveConfig().profile
            }

        override val configName: String
            get() {
                return ScreenCaptureCenter.resolveConfig().configName
            }

        override val mediaProjection: MediaProjection?
            get() = ScreenCaptureCenter.mediaProjection

        /**
         * Non-null only between start and release.
         */
        override val scope: CoroutineScope?
            get() = ScreenCaptureCenter.scope

        /**
         * Null before start and after release.
         */
        override fun getHandler(): Handler? {
            return workHandler
        }
    }
}
