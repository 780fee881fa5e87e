// Stands in for a missing part of the meeting SDK: its logger, written to android.util.Log.
package us.zoom.proguard

import android.util.Log

object ZmLog {

    private fun format(msg: String?, args: Array<out Any?>): String {
        if (msg == null) return ""
        if (args.isEmpty()) return msg
        return try {
            String.format(msg, *args)
        } catch (e: Exception) {
            msg + " " + args.joinToString()
        }
    }

    private fun write(priority: Int, tag: String?, t: Throwable?, msg: String?, args: Array<out Any?>) {
        val text = format(msg, args)
        Log.println(priority, tag ?: "", if (t == null) text else text + "\n" + Log.getStackTraceString(t))
    }

    @JvmStatic fun d(tag: String?, msg: String?, vararg args: Any?) = write(Log.DEBUG, tag, null, msg, args)
    @JvmStatic fun d(tag: String?, msg: String?, t: Throwable?) = write(Log.DEBUG, tag, t, msg, emptyArray())
    @JvmStatic fun debug(tag: String?, msg: String?, vararg args: Any?) = write(Log.DEBUG, tag, null, msg, args)
    @JvmStatic fun logDebug(tag: String?, msg: String?, vararg args: Any?) = write(Log.DEBUG, tag, null, msg, args)

    @JvmStatic fun i(tag: String?, msg: String?, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)
    @JvmStatic fun info(tag: String?, msg: String?, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)
    @JvmStatic fun info(tag: String?, msg: () -> String?) = write(Log.INFO, tag, null, msg(), emptyArray())
    @JvmStatic fun logInfo(tag: String?, msg: String?, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)
    @JvmStatic fun log(tag: String?, msg: String?, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)
    @JvmStatic fun logFormat(tag: String?, msg: String?, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)

    @JvmStatic fun w(tag: String?, msg: String?, vararg args: Any?) = write(Log.WARN, tag, null, msg, args)
    @JvmStatic fun w(tag: String?, msg: String?, t: Throwable?) = write(Log.WARN, tag, t, msg, emptyArray())
    @JvmStatic fun warn(tag: String?, msg: String?, vararg args: Any?) = write(Log.WARN, tag, null, msg, args)

    @JvmStatic fun e(tag: String?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, null, msg, args)
    @JvmStatic fun e(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, t, msg, emptyArray())
    @JvmStatic fun error(tag: String?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, null, msg, args)
    @JvmStatic fun error(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, t, msg, emptyArray())
    @JvmStatic fun error(tag: String?, t: Throwable?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, t, msg, args)
    @JvmStatic fun logError(tag: String?, msg: String?, t: Throwable?) = write(Log.ERROR, tag, t, msg, emptyArray())
    @JvmStatic fun logException(tag: String?, t: Throwable?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, t, msg, args)
    @JvmStatic fun logError(tag: String?, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, null, msg, args)
    @JvmStatic fun warn(tag: String?, t: Throwable?, msg: String?, vararg args: Any?) = write(Log.WARN, tag, t, msg, args)
}
