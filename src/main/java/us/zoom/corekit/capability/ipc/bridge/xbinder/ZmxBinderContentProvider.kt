/*
 * Builds the xBinder configuration shared by the provider subclasses: ZmxBinderSettings, debugging
 * off, exceptions logged through ZmIPCHost, process events passed to a new ZmxProcessCallback, and
 * an instance factory that creates ZmIPCService classes by reflection. createConfig overrides the
 * XBinderProvider hook, and getServiceClasses returns null, so no service class list is supplied
 * here.
 */
package us.zoom.corekit.capability.ipc.bridge.xbinder

import android.content.Context
import us.zoom.proguard.ZmIPCHost
import us.zoom.proguard.ZmIPCService
import us.zoom.proguard.ZmReflectionUtils
import us.zoom.proguard.ZmxBinderSettings
import us.zoom.xbinder.XBinderConfig
import us.zoom.xbinder.XBinderExceptionHandler
import us.zoom.xbinder.XBinderProvider

abstract class ZmxBinderContentProvider : XBinderProvider() {
    companion object {
        const val TAG = "ZmxBinderContentProvider"
    }

    override fun createConfig(context: Context): XBinderConfig {
        return XBinderConfig().apply {
            setSettings(ZmxBinderSettings)
            setDebugEnabled(false)
            setExceptionHandler(XBinderExceptionHandler { e -> logException(e) })
            setProcessListener(ZmxProcessCallback())
            setInstanceFactory { className, clazz, parameterTypes, initArgs ->
                instantiateService(className, clazz, parameterTypes, initArgs)
            }
        }
    }

    override fun getServiceClasses(): List<Class<*>>? {
        return null
    }

    // Only IPC service classes are created here; anything else is left to the default lookup
    private fun instantiateService(
        className: String,
        clazz: Class<*>,
        parameterTypes: Array<*>?,
        initArgs: Array<*>?
    ): Any? {
        // Subclasses match too: any class assignable to ZmIPCService is built by
        // ZmReflectionUtils.newInstance from clazz alone, so className, parameterTypes and
        // initArgs are ignored.
        return when {
            ZmIPCService::class.java.isAssignableFrom(clazz) -> {
                ZmReflectionUtils.newInstance(clazz)
            }

            else -> null
        }
    }

    private fun logException(e: Throwable) {
        ZmIPCHost.logError(
            TAG,
            "xbinder exception, e=$e"
        )
    }
}
