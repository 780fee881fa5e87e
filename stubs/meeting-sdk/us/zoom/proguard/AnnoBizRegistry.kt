// Stands in for a missing part of the meeting SDK: the annotation businesses (share out, share view) that are registered, in memory.
package us.zoom.proguard

import us.zoom.component.sdk.annotatedef.def.AnnoBizType

object AnnoBizRegistry {
    private val registered = mutableSetOf<AnnoBizType>()

    @JvmStatic fun register(type: AnnoBizType) {
        registered += type
    }

    @JvmStatic fun unregister(type: AnnoBizType) {
        registered -= type
        apis -= type
    }

    @JvmStatic fun isRegistered(type: AnnoBizType): Boolean = type in registered

    // The business (share out, share view) that annotates on each registered type; the annotation toolbar asks it.
    private val apis = mutableMapOf<AnnoBizType, AnnoBizApi>()

    @JvmStatic fun register(type: AnnoBizType, api: AnnoBizApi) {
        register(type)
        apis[type] = api
    }

    @JvmStatic fun find(type: AnnoBizType): AnnoBizApi? = apis[type]?.takeIf { isRegistered(type) }
}
