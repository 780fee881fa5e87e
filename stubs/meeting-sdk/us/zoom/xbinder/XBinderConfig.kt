// Stands in for a missing part of the meeting SDK: the xBinder IPC library's settings for one provider.
package us.zoom.xbinder

class XBinderConfig {
    var settings: XBinderSettings? = null; private set
    var debugEnabled = false; private set
    var exceptionHandler: XBinderExceptionHandler? = null; private set
    var processListener: XBinderProcessListener? = null; private set
    var instanceFactory: XBinderInstanceFactory? = null; private set

    fun setSettings(settings: XBinderSettings) { this.settings = settings }
    fun setDebugEnabled(enabled: Boolean) { debugEnabled = enabled }
    fun setExceptionHandler(handler: XBinderExceptionHandler) { exceptionHandler = handler }
    fun setProcessListener(listener: XBinderProcessListener) { processListener = listener }
    fun setInstanceFactory(factory: XBinderInstanceFactory) { instanceFactory = factory }
}

interface XBinderSettings

fun interface XBinderExceptionHandler {
    fun onException(e: Throwable)
}

interface XBinderProcessListener {
    fun onProcess(process: String)
}

// Creates a service instance for a class name; null leaves it to the library's own lookup.
fun interface XBinderInstanceFactory {
    fun newInstance(className: String, clazz: Class<*>, parameterTypes: Array<*>?, initArgs: Array<*>?): Any?
}
