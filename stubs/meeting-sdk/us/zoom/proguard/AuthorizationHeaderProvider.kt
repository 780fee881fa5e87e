// Stands in for a missing part of the meeting SDK: gives the Authorization header of a request.
package us.zoom.proguard

interface AuthorizationHeaderProvider {
    fun getAuthorizationHeader(): String?
}
