// Stands in for a missing part of the meeting SDK: the request to show the regulated-user disclaimer.
package us.zoom.proguard

class RegulatedUserDisclaimerModel(private val title: String? = null, private val message: String? = null) {
    private var handled = false

    fun title(): String? = title

    fun message(): String? = message

    fun isHandled(): Boolean = handled

    fun setHandled(handled: Boolean) {
        this.handled = handled
    }
}
