// Stands in for a missing part of the meeting SDK: the engine's app messages.
package us.zoom.zapp.protos

class ZappProtos private constructor() {
    // What the engine reports after it tried to open an app.
    class OpenAppResult(val bSuccess: Boolean, val errorCode: Int)
}
