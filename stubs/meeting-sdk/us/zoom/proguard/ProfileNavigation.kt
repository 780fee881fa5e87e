// Stands in for a missing part of the meeting SDK: the routed service that opens the user's profile page (no class of the build provides it).
package us.zoom.proguard

interface ProfileNavigation {
    fun build(args: ProfileNavArgs): ChatNavResult?
}
