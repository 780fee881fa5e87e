// Stands in for a missing part of the meeting SDK: its route table, read from the classes that carry @ZmRoute.
package us.zoom.proguard

import us.zoom.annotation.ZmRoute
import us.zoom.bridge.core.interfaces.service.PathReplaceInterceptorRegisterService

object ZmRouteTable {
    // Every class of the first commit annotated with @ZmRoute. A class that is not in the build is
    // skipped.
    private val ANNOTATED = listOf(
        "us.zoom.revenueaccelerator.ZRAServiceImpl",
        "com.belrozo.videobox.ZmContactTelemetryServiceImpl",
        "us.zoom.zimmsg.navigation.OfflineNotificationGotoTabRetryServiceImpl",
        "us.zoom.clinical.notes.pt.CNotePtListFragment",
        "us.zoom.clinical.notes.pt.CNotePtListFragment\$ZmClinicalNotesService",
        "us.zoom.docs.hub.HubFragment",
        "us.zoom.docs.hub.HubFragment\$PathReplaceService",
        "us.zoom.docs.mynotes.MyNotesFragment",
        "us.zoom.docs.mynotes.MyNotesFragment\$PathReplaceService",
        "us.zoom.docs.aioffice.AIPaperFragment",
        "us.zoom.docs.aioffice.AIPaperFragment\$PathReplaceService",
        "us.zoom.docs.aioffice.AISlidesFragment",
        "us.zoom.docs.aioffice.AISlidesFragment\$PathReplaceService",
        "us.zoom.docs.aioffice.AISheetsFragment",
        "us.zoom.docs.aioffice.AISheetsFragment\$PathReplaceService",
    )

    private val routes: Map<String, Class<*>> by lazy {
        ANNOTATED.mapNotNull { name ->
            val cls = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                return@mapNotNull null
            }
            cls.getAnnotation(ZmRoute::class.java)?.let { it.path to cls }
        }.toMap()
    }

    @JvmStatic fun classFor(path: String): Class<*>? = routes[path]

    @JvmStatic fun routes(): Map<String, Class<*>> = routes

    // The interceptors that the routed path-replace services register, by the path they watch.
    private val interceptors: Map<String, PathReplaceInterceptor> by lazy {
        val map = LinkedHashMap<String, PathReplaceInterceptor>()
        routes.values.filter { PathReplaceInterceptorRegisterService::class.java.isAssignableFrom(it) }
            .forEach { (it.getDeclaredConstructor().newInstance() as PathReplaceInterceptorRegisterService).registerPathReplaceInterceptor(map) }
        map
    }

    // The route a path leads to once the interceptor watching it has replaced it.
    @JvmStatic fun replacePath(path: String): String =
        interceptors.values.firstOrNull { it.watch(path) }?.replace(path) ?: path
}
