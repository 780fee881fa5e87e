/*
 * Builds an HTTP Basic Authorization header value from credentials fetched on each call, or
 * returns null when the provider yields none.
 */
package us.zoom.proguard

import android.util.Base64
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class BasicAuthHeaderProvider(
    private val credentialsProvider:() -> Pair<String, String>?
) : AuthorizationHeaderProvider {
    override fun getAuthorizationHeader(): String? {
        return credentialsProvider()?.let {
            val credentials = "${it.first}:${it.second}"
            // NO_WRAP keeps the Base64 text on one line, because a line break would corrupt the
            // header value.
            val credentialsBase64 = Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
            "Basic $credentialsBase64"
        }
    }
}
