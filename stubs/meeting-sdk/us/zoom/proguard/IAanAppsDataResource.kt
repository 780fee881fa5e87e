// Stands in for a missing part of the meeting SDK: the source of the meeting apps that the app-access notices list.
package us.zoom.proguard

interface IAanAppsDataResource {
    fun apps(): List<AppItem>

    fun requests(): List<RequestItem>

    fun respond(appIds: List<String>, approved: Boolean)
}
