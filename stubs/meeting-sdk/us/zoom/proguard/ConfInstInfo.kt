// Stands in for a missing part of the meeting SDK: which meeting instance of the engine a notification is about.
package us.zoom.proguard

class ConfInstInfo(@get:JvmName("confInstTypeValue") val confInstType: Int) {
    fun getConfInstKey(): ConfInstKey = ConfInstKey(confInstType)

    fun instanceKey(): ConfInstKey = getConfInstKey()

    fun getConfInstType(): Int = confInstType
}
