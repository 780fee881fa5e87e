// Stands in for a missing part of the meeting SDK: the AI companion of its engine, which is absent here.
package us.zoom.proguard

import android.app.Activity

class AicController private constructor() {
    fun isAicEnabled(): Boolean = false

    // Without the engine there is no companion to open.
    fun openAic(activity: Activity?) {
    }

    companion object {
        private val instance = AicController()

        @JvmStatic fun getInstance(): AicController = instance
    }
}

// A page that tells the companion its name.
interface PageInfoProvider {
    fun getPageName(): String
}
