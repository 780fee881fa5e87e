// Stands in for a missing part of the meeting SDK: finds an app-wide service by its class: a singleton object service
// is its own instance.
package us.zoom.proguard

class ServiceRegistry private constructor() {
    fun <T : Any> getService(serviceClass: Class<T>): T? = serviceClass.kotlin.objectInstance

    companion object {
        private val instance = ServiceRegistry()

        @JvmStatic fun getInstance(): ServiceRegistry = instance
    }
}
