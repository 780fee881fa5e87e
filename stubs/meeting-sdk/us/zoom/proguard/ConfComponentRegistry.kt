// Stands in for a missing part of the meeting SDK: the components each conference activity holds, by name.
package us.zoom.proguard

import android.app.Activity

class ConfComponentRegistry private constructor() {
    private val components = HashMap<Activity, HashMap<String, Any>>()

    fun register(activity: Activity, name: String, component: Any) { components.getOrPut(activity) { HashMap() }[name] = component }
    fun unregisterAll(activity: Activity) { components.remove(activity) }
    fun getComponent(activity: Activity, name: String): Any? = components[activity]?.get(name)

    companion object {
        private val instance = ConfComponentRegistry()
        @JvmStatic fun getInstance(): ConfComponentRegistry = instance
    }
}
