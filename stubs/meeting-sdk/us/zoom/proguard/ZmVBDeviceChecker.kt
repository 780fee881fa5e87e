// Stands in for a missing part of the meeting SDK: the engine's check whether the device can run video effects; without the engine it can't.
package us.zoom.proguard

class ZmVBDeviceChecker private constructor() {
    fun isDeviceSupportVB(): Boolean = false

    companion object {
        @JvmField val INSTANCE = ZmVBDeviceChecker()
    }
}
