// Stands in for a missing part of the meeting SDK: the team chat's navigation context.
package us.zoom.proguard

object IMNavContext : INavContext {
    @JvmStatic fun getInstance(): IMNavContext = this
}
