/*
 * Connects a UnifyWebViewController to one bound UnifyWebView: it forwards host lifecycle states,
 * runs or queues operations on the view, and loads offline web content from a local zip or folder.
 * Calls that must reach the view go through actionQueue, which receives the view in attachView and
 * releases it in detachView; reload, setBackgroundColor and the getters use the webView field
 * directly and do nothing when it is null. Local loading leaves the main thread to check or unzip
 * files, then returns to enqueue the WebViewAssetLoader setup and the URL load. onAttach registers
 * for lifecycle callbacks, and onDetach unregisters and cancels the coroutine scope.
 */
package us.zoom.unify.webview.internal.usecase

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.webkit.WebViewAssetLoader
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.proguard.ActionQueue
import us.zoom.proguard.FileCopier
import us.zoom.proguard.OfflinePathHandler
import us.zoom.proguard.UnifyAttachListener
import us.zoom.proguard.ZmLifecycleObserver
import us.zoom.proguard.ZmLog
import us.zoom.unify.webview.UnifyWebView
import us.zoom.unify.webview.UnifyWebViewController

internal class UnifyWebViewUseCase(private val controller: UnifyWebViewController) :
    UnifyAttachListener,
    ZmLifecycleObserver {

    /**
     * Null before attachView and after detachView; every direct access below must therefore handle
     * null.
     */
    private var webView: UnifyWebView? = null
    /**
     * Main.immediate runs launched code at once when already on the main thread, and SupervisorJob
     * keeps one failed load from cancelling others; onDetach cancels the whole scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    /**
     * Used only by evaluateJs, to move calls made on other threads onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    // 操作队列（接收 UnifyWebView 类型的 action）
    private val actionQueue = ActionQueue<UnifyWebView>()
    override fun onAttach() {
        ZmLog.debug(TAG, "UnifyWebViewUseCase onAttach")
        // Registration is what makes the onCreate through onDestroy overrides below receive host
        // events.
        controller.getObserverRegistry().register(this)
    }

    fun attachView(unifyWebView: UnifyWebView) {
        this.webView = unifyWebView
        actionQueue.bind(unifyWebView)
        // Sends the host's current state so a view bound late still reaches the state that earlier
        // lifecycle events would have given it.
        if (controller.getLifecycleOwner() != null) {
            (this.webView)?.dispatchLifecycleState(
                controller.getLifecycleOwner()!!.lifecycle.currentState
            )
        }
    }

    // 获取 WebView 性能指标
    fun getPerformanceMetrics(): ZmHybridProtos.PerformanceMetrics {
        val builder = ZmHybridProtos.PerformanceMetrics.newBuilder()
        // With no view bound, the built message carries only the proto's default values.
        webView?.let { view ->
            builder.setWebViewCreateStartTime(view.createStartTime)
            builder.setWebViewCreateEndTime(view.createEndTime)
            builder.setLoadingAniEnd(view.loadingAniEnd)
        }
        return builder.build()
    }

    private fun enqueueAction(action: UnifyWebView.() -> Unit) {
        actionQueue.enqueue(action)
    }

    /**
     * Returns an empty string when there is no view, no real WebView, or no URL yet.
     */
    fun getCurrentUrl(): String = webView?.realWebView?.url ?: ""


    fun getHomeUrl(): String = webView?.webViewInternal?.homeUrl ?: ""

    /**
     * 检查 View 是否准备就绪
     *
     * @return true 表示已准备就绪；
     *         false 表示尚未准备就绪或 View 未绑定
     */
    fun isReady(): Boolean = (webView?.isReady() ?: false)

    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()) {
        // Queued rather than run at once, unlike reload, which goes through runAction.
        enqueueAction {
            loadUrlOnView(url, additionalHttpHeaders, this)
        }
    }


    /**
     *  --------------------------------------------------------------------  loadLocalPath   --------------------------------------------------------------------
     */

    /**
     * 从本地文件加载 URL，支持 zip 包和文件夹。
     * - zip 包：自动解压到应用数据目录后加载
     * - 文件夹：直接使用文件路径加载
     *
     * @param info 文件路径信息
     */
    fun loadLocalPath(info: ZmHybridProtos.LocalPathInfo) {
        ZmLog.debug(TAG, "loadLocalPath info=$info")
        // An empty path is rejected here, before any work is queued.
        if (info.getFilePath().isEmpty()) {
            ZmLog.error(TAG, "loadLocalPath error: filePath is empty")
            return
        }
        enqueueAction {
            launchLoadLocalPath(info, this)
        }
    }

    /**
     * 启动协程加载本地路径的主流程
     */
    private fun launchLoadLocalPath(
        info: ZmHybridProtos.LocalPathInfo,
        view: UnifyWebView,
    ) {
        // Every IllegalStateException thrown during preparation is caught here and only logged, so
        // a failed load leaves the view unchanged.
        scope.launch {
            try {
                val context = view.context
                val data = prepareOfflineResourcesData(info, context)
                dispatchOfflineResources(info, data)
            } catch (e: Exception) {
                ZmLog.error(TAG, "loadLocalPath error: ${e.message}", e)
            }
        }
    }

    /**
     * 准备离线资源数据：解压 zip 或验证文件夹
     */
    private suspend fun prepareOfflineResourcesData(
        info: ZmHybridProtos.LocalPathInfo,
        context: Context,
    ): PreparedOfflineResourcesData =
        withContext(Dispatchers.IO) {
            var resourcesDirFile = File(info.getFilePath())
            if (!resourcesDirFile.exists()) {
                throw IllegalStateException("Offline resources file does not exist: '${info.getFilePath()}'")
            }

            val resourcesFileName = resourcesDirFile.name
            if (resourcesFileName.isNullOrEmpty()) {
                throw IllegalStateException("Offline resource file name is incorrect: '${info.getFilePath()}'")
            }

            // The zip flag must match the file kind: isZip=true on a directory gives true xor
            // false, and isZip=false on a regular file gives false xor true; both throw.
            if (info.getIsZip() xor resourcesDirFile.isFile) {
                throw IllegalStateException(
                    "File type mismatch for '${info.getFilePath()}', isZip=${info.getIsZip()}, isFile=${resourcesDirFile.isFile}"
                )
            }

            val directoryName: String
            if (info.getIsZip()) {
                // The suffix check is case-sensitive, so "App.ZIP" is rejected.
                if (!resourcesFileName.endsWith(".zip")) {
                    throw IllegalStateException(
                        "Offline resources file name (zip suffix) is incorrect: '${info.getFilePath()}'"
                    )
                }

                val dataPath =
                    FileCopier.getDataPath(context, true, true)
                if (dataPath.isNullOrEmpty()) {
                    throw IllegalStateException("Failed to get the data path")
                }

                // 解压目标目录
                directoryName =
                    dataPath +
                        File.separator +
                        "zoom_unite_offline_apps" +
                        File.separator +
                        resourcesFileName.substring(0, resourcesFileName.indexOf(".zip"))

                // The folder name is cut at the first ".zip", so "my.zipper.zip" extracts to
                // <dataPath>/zoom_unite_offline_apps/my.
                val fileFolder = File(directoryName)
                // An existing extraction is reused unless replaceOld is set, so a changed zip with
                // the same name is not unpacked again without that flag.
                if (info.getReplaceOld() || !fileFolder.exists()) {
                    // 如果不存在目标文件夹或需要替换，删除旧目录并解压新文件
                    FileCopier.deleteDirectory(directoryName)
                    FileCopier.unzip(info.getFilePath(), directoryName)
                }
                // From here on the extracted folder, not the zip, is the resource root handed to
                // OfflinePathHandler.
                resourcesDirFile = File(directoryName)
            } else {
                // 文件夹类型，直接使用原路径
                directoryName = info.getFilePath()
            }

            // Checked again because the unzip step may not have created the folder.
            if (!resourcesDirFile.exists()) {
                throw IllegalStateException("Offline resources dir does not exist: '${info.getFilePath()}'")
            }

            PreparedOfflineResourcesData(
                offlineResourcesDirFile = resourcesDirFile,
                offlineResourcesDir = directoryName,
                offlineResourcesFileName = resourcesFileName,
            )
        }

    /**
     * 分发离线资源到 View
     */
    private fun dispatchOfflineResources(info: ZmHybridProtos.LocalPathInfo, offlineResourcesData: PreparedOfflineResourcesData) {
        // Runs after the IO work; the queue hands the view back on the caller's thread, which is
        // main here because of the scope's dispatcher.
        enqueueAction {
            applyOfflineResourcesToView(info, offlineResourcesData, this)
        }
    }

    /**
     * 将离线资源应用到 View
     */
    private fun applyOfflineResourcesToView(
        info: ZmHybridProtos.LocalPathInfo,
        offlineResourcesData: PreparedOfflineResourcesData,
        view: UnifyWebView,
    ) {
        val homePath = info.getHomePath().trim(File.separatorChar)
        val indexFile = info.getIndexFile().trim(File.separatorChar)
        val base = info.getLocalDomain().trimEnd(File.separatorChar)

        val targetUrl =
            when {
                //Case 1: 域名和主页路径都提供
                (base.isNotEmpty() && homePath.isNotEmpty()) -> "$base/$homePath"
                //Case 2: 域名为空，以资源文件名作为域名
                base.isEmpty() -> "https://${offlineResourcesData.offlineResourcesFileName.lowercase()}/$indexFile"
                //Case 3: 只提供域名，使用 indexFile
                else -> "$base/$indexFile"
            }
        val assetLoaderBuilder = WebViewAssetLoader.Builder()
        // This domain must match the host of targetUrl, or the asset loader will not serve the
        // request.
        val domain =
            if (base.isEmpty()) {
                offlineResourcesData.offlineResourcesFileName.lowercase()
            } else {
                Uri.parse(base).host ?: base.replace(Regex("^https?://", RegexOption.IGNORE_CASE), "")
            }
        assetLoaderBuilder.setDomain(domain)
        // 设置资源路径处理器
        val localBasePath = info.getLocalBasePath()
        // Normalised to start and end with "/", as WebViewAssetLoader requires for path prefixes:
        // "assets" becomes "/assets/", and an empty value maps the whole domain.
        val pathForRes: String =
            if (localBasePath.isNullOrEmpty()) {
                "/"
            } else {
                var tmp = localBasePath
                if (!tmp.startsWith("/")) {
                    tmp = "/$tmp"
                }
                if (!tmp.endsWith("/")) {
                    tmp = "$tmp/"
                }
                tmp
            }
        assetLoaderBuilder.addPathHandler(
            pathForRes,
            OfflinePathHandler(offlineResourcesData.offlineResourcesDirFile, indexFile, info.getIsDisableSoftRoute()),
        )
        // The loader must be installed before loadLocalUrl so that the first request is already
        // served from local files.
        view.setOfflineAssetLoader(assetLoaderBuilder.build())
        ZmLog.info(
            TAG,
            "loadLocalPath offlineTargetUrl=$targetUrl, destDir=${offlineResourcesData.offlineResourcesDir}"
        )
        view.loadLocalUrl(targetUrl)
    }
    /**
     * 准备好的离线资源数据
     */
    private data class PreparedOfflineResourcesData(
        val offlineResourcesDirFile: File,
        val offlineResourcesDir: String, // 解压后或文件夹的实际路径
        val offlineResourcesFileName: String,
    )

    /**
     *  --------------------------------------------------------------------  loadLocalPath   --------------------------------------------------------------------
     */

    /**
     * 在主线程上执行JavaScript代码
     *
     * 此方法接收JavaScript代码字符串，并在Android WebView中执行它。它首先检查当前线程
     * 是否为主线程，如果不是，则将执行代码切换到主线程，以确保WebView操作的线程安全。
     *
     * @param js JavaScript代码字符串，表示要执行的JavaScript代码
     */
    fun evaluateJs(js: String) {
        // 定义一个lambda表达式，用于在WebView中执行JavaScript
        val runOnMainThread = { evaluateJsInView(js) }

        // 检查当前线程是否为主线程
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            // 如果当前已经是主线程，直接执行JavaScript
            runOnMainThread()
        } else {
            // 如果当前不是主线程，将执行代码投递到主线程
            mainHandler.post { runOnMainThread() }
        }
    }

    /**
     * Queued even after evaluateJs has moved to the main thread, so script runs on the view held
     * by the queue.
     */
    private fun evaluateJsInView(js: String) {
        enqueueAction {
            evaluateJsOnView(js, this)
        }
    }

    private fun evaluateJsOnView(js: String, view: UnifyWebView) {
        // The null callback discards the script's result.
        view.realWebView?.evaluateJavascript(js, null)
    }

    fun setBackgroundColor(argb: Int) {
        // Dropped with a warning when no view is bound; it is not replayed after a later
        // attachView.
        runAction {
            applyBackgroundColor(argb, this)
        }
    }

    private fun applyBackgroundColor(color: Int, view: UnifyWebView) {
        view.realWebView?.setBackgroundColor(color)
    }

    private fun loadUrlOnView(url: String, additionalHttpHeaders: Map<String, String>, view: UnifyWebView) {
        view.loadUrl(url, additionalHttpHeaders)
    }

    private fun reloadView(view: UnifyWebView) {
        view.realWebView?.reload()
    }

    /**
     * 若 View 已绑定则立即执行操作，否则不执行，仅记录警告。
     *
     * @param action 要执行的操作，接收 UnifyWebView 作为接收者
     */
    fun runAction(action: UnifyWebView.() -> Unit) {
        webView?.also { view ->
            view.action()
        } ?: run {
            ZmLog.warn(
                TAG,
                "try to run action, but view is not ready!!"
            )
        }
    }


    fun detachView() {
        // After this, runAction, the getters and the lifecycle callbacks find no view and do
        // nothing.
        this.webView = null
        actionQueue.unbind()
    }

    fun reload() {
        runAction {
            reloadView(this)
        }
    }

    override fun onDetach() {
        ZmLog.debug(TAG, "UnifyWebViewUseCase onDetach")
        // Cancelling stops local-load coroutines still in progress, and launches made after this
        // never run.
        scope.cancel()
        controller.getObserverRegistry().unregister(this)
    }

    fun <T> getOrDefault(default: T, action: UnifyWebView.() -> T): T {
        // Both returns leave getOrDefault itself; the default branch is reached only when webView
        // is null.
        return webView?.let { view ->
            return action(view)
        } ?: run {
            ZmLog.warn(
                TAG,
                "try to get now, but view is not ready!!"
            )
            return default
        }
    }

    private fun readNavigationTracking(count: Ref.IntRef, view: UnifyWebView){
        count.element = view.navigationTracking.getCount()
    }

    fun getNavigationTracking(): Int {
        // runAction runs synchronously, so the count is filled before it is returned; with no view
        // it stays at the IntRef default of 0.
        val count = Ref.IntRef()
        runAction {
            readNavigationTracking(count, this)
        }
        return count.element
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Each callback sends the event's target state: ON_CREATE and ON_STOP map to CREATED,
        // ON_START and ON_PAUSE to STARTED, ON_RESUME to RESUMED, and ON_DESTROY to DESTROYED.
        webView?.dispatchLifecycleState(Lifecycle.Event.ON_CREATE.targetState)
    }

    override fun onResume() {
        super.onResume()
        webView?.dispatchLifecycleState(Lifecycle.Event.ON_RESUME.targetState)
    }

    override fun onPause() {
        super.onPause()
        webView?.dispatchLifecycleState(Lifecycle.Event.ON_PAUSE.targetState)
    }

    override fun onStop() {
        super.onStop()
        webView?.dispatchLifecycleState(Lifecycle.Event.ON_STOP.targetState)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        webView?.dispatchLifecycleState(Lifecycle.Event.ON_DESTROY.targetState)
    }

    override fun onStart() {
        super.onStart()
        webView?.dispatchLifecycleState(Lifecycle.Event.ON_START.targetState)
    }

    companion object {
        private const val TAG = "UnifyWebViewUseCase"
    }
}
