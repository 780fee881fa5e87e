// Stands in for a missing part of the meeting SDK: the team chat's navigation context.
package us.zoom.proguard

class NavContextManager private constructor() : INavContext {
    companion object {
        private val instance = NavContextManager()

        @JvmStatic fun getInstance(): NavContextManager = instance
    }
}
