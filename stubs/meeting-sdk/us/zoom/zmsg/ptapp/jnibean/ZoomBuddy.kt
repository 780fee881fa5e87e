// Stands in for a missing part of the meeting SDK: a messenger contact as the engine hands it out.
package us.zoom.zmsg.ptapp.jnibean

class ZoomBuddy(val jid: String? = null, val screenName: String? = null, val accountStatus: Int = 0) {
    // What the engine knows of the contact's kind; a plain contact here.
    fun getPhoneNumber(): String? = null
    fun isZoomRoom(): Boolean = false
    fun isRobot(): Boolean = false
    fun isExternalUser(): Boolean = false
}
