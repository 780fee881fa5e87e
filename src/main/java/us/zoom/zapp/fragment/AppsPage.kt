/*
 * Defines a BasePage subclass that reports the fixed page name apps.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.BasePage

class AppsPage internal constructor(): BasePage() {
    override fun getPageName(): String {
        return "apps"
    }
}
