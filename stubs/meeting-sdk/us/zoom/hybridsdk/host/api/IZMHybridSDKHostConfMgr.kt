// Stands in for a missing part of the meeting SDK: the hybrid host's meeting manager.
package us.zoom.hybridsdk.host.api

interface IZMHybridSDKHostConfMgr {
    fun getConfUserHelper(): IZMHybridSDKHostConfUserHelper
    fun getConfVideoHelper(): IZMHybridSDKHostConfVideoHelper
    // The meeting screen that holds the canvas the remote-control panel floats over; null while none is shown.
    val confUIProvider: IZMHybridSDKHostConfUIProvider?
}
