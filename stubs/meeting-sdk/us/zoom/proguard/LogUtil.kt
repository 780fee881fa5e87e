// Stands in for a missing part of the meeting SDK: level logging.
package us.zoom.proguard

object LogUtil {
    @JvmStatic fun debug(tag: String, message: String?) = ZmLog.d(tag, message)
    @JvmStatic fun info(tag: String, message: String?) = ZmLog.i(tag, message)
    @JvmStatic fun warn(tag: String, message: String?) = ZmLog.w(tag, message)
    @JvmStatic fun error(tag: String, message: String?) = ZmLog.e(tag, message)
}
