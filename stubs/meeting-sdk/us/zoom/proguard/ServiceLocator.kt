// Stands in for a missing part of the meeting SDK: finds the routed service that implements an interface.
package us.zoom.proguard

import java.util.concurrent.ConcurrentHashMap

class ServiceLocator private constructor() {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    // One instance per interface, made from the first routed class that implements it, else the
    // host's stand-in for it; null when neither is there.
    fun <T> getService(cls: Class<T>): T? {
        services[cls]?.let { return cls.cast(it) }
        val impl = ZmRouteTable.routes().values.firstOrNull { cls.isAssignableFrom(it) }
        val service = impl?.getDeclaredConstructor()?.newInstance() ?: MainBoardStandIn.serviceFor(cls) ?: return null
        return cls.cast(services.putIfAbsent(cls, service) ?: service)
    }

    // Hands the message to every service made so far.
    fun sendMessage(msg: ZRAMessage<*>) {
        services.values.toSet().filterIsInstance<IZmService>().forEach { it.onMessageReceived(msg) }
    }

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic fun getInstance(): ServiceLocator = instance

        @JvmStatic fun <T> get(cls: Class<T>): T? = instance.getService(cls)

        fun <T> getService(cls: Class<T>): T? = instance.getService(cls)
    }
}
