// Stands in for a missing part of the meeting SDK: a routed service that gives the router its path interceptors.
package us.zoom.bridge.core.interfaces.service

import us.zoom.proguard.PathReplaceInterceptor

interface PathReplaceInterceptorRegisterService {
    fun registerPathReplaceInterceptor(map: MutableMap<String, PathReplaceInterceptor>)
}
