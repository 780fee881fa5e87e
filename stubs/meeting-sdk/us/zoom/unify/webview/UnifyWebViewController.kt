// Stands in for a missing part of the meeting SDK: drives a unify web view for its host: hands the host's lifecycle to its parts and loads pages into the view once one is attached.
package us.zoom.unify.webview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.proguard.ZmLifecycleObserver
import us.zoom.unify.webview.internal.usecase.UnifyWebViewUseCase

class UnifyWebViewController {
    // Hands the host's lifecycle events on to the registered parts.
    class ObserverRegistry : DefaultLifecycleObserver {
        private val observers = LinkedHashSet<ZmLifecycleObserver>()

        fun register(observer: ZmLifecycleObserver) {
            observers.add(observer)
        }

        fun unregister(observer: ZmLifecycleObserver) {
            observers.remove(observer)
        }

        override fun onCreate(owner: LifecycleOwner) = observers.toList().forEach { it.onCreate(owner) }
        override fun onStart(owner: LifecycleOwner) = observers.toList().forEach { it.onStart() }
        override fun onResume(owner: LifecycleOwner) = observers.toList().forEach { it.onResume() }
        override fun onPause(owner: LifecycleOwner) = observers.toList().forEach { it.onPause() }
        override fun onStop(owner: LifecycleOwner) = observers.toList().forEach { it.onStop() }
        override fun onDestroy(owner: LifecycleOwner) = observers.toList().forEach { it.onDestroy(owner) }
    }

    private val observerRegistry = ObserverRegistry()
    private var lifecycleOwner: LifecycleOwner? = null
    private val useCase = UnifyWebViewUseCase(this)

    fun getObserverRegistry(): ObserverRegistry = observerRegistry

    fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner

    fun attach(owner: LifecycleOwner) {
        lifecycleOwner = owner
        owner.lifecycle.addObserver(observerRegistry)
        useCase.onAttach()
    }

    fun attachView(view: UnifyWebView) = useCase.attachView(view)

    fun detachView() = useCase.detachView()

    fun loadUrl(url: String) = useCase.loadUrl(url)

    fun loadLocalPath(info: ZmHybridProtos.LocalPathInfo) = useCase.loadLocalPath(info)

    fun getCurrentUrl(): String = useCase.getCurrentUrl()
}
