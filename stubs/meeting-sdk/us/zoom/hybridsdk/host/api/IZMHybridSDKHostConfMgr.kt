// Stands in for a missing part of the meeting SDK: the hybrid host's meeting manager.
package us.zoom.hybridsdk.host.api

interface IZMHybridSDKHostConfMgr {
    fun getConfUserHelper(): IZMHybridSDKHostConfUserHelper
    fun getConfVideoHelper(): IZMHybridSDKHostConfVideoHelper
}
