// Stands in for a missing part of the meeting SDK: an annotation engine event, its key (the instance, view or page it
// concerns) and its data.
package us.zoom.proguard

class AnnoEvent<T>(val source: Any?, val info: T) {

    fun key(): Any? = source

    fun data(): T = info

    /** The annotation instance that the event is about, when its key is one. */
    val config: AnnoInstConfig? get() = source as? AnnoInstConfig
    val value: T get() = info
    val data: T get() = info
}
