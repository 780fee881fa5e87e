// Stands in for a missing part of the meeting SDK: the camera device manager. A JVM host has no camera, so no
// flashlight is there to turn on.
package com.belrozo.nydus.camera

object ZMCameraMgr {
    @JvmStatic fun isSupportFlashlight(): Boolean = false

    @JvmStatic fun turnOnOrOffFlashlight(on: Boolean): Boolean = false
}
