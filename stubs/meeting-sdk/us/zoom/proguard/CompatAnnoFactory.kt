// Stands in for a missing part of the meeting SDK: the registry of the engine's annotation instances by config.
package us.zoom.proguard

object CompatAnnoFactory {
    private val instances = mutableMapOf<AnnoInstConfig, AnnoInstance>()

    @JvmStatic
    fun register(instance: AnnoInstance) {
        instances[instance.annoInstConfig] = instance
    }

    @JvmStatic
    fun unregister(config: AnnoInstConfig) {
        instances.remove(config)
    }

    @JvmStatic
    fun findAnnoInst(config: AnnoInstConfig): AnnoInstance? = instances[config]

    @JvmStatic
    fun findInstance(config: AnnoInstConfig): AnnoInstance? = instances[config]

    // The instance that an annotation view shows.
    @JvmStatic
    fun create(viewInstInfo: ViewInstInfo?): AnnoInstance? = viewInstInfo?.let { instances[it.annoInstConfig] }
}
