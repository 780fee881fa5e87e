// Stands in for a missing part of the meeting SDK: marks each push-server request as asking for JSON.
package us.zoom.proguard

import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
