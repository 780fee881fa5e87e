/*
 * Gives implementers leveled logging through ZmLog, with tags prefixed by their business name;
 * only getUnifyHybridBusinessName must be implemented. Each level goes through logSafely, which
 * builds the tag (business pay and tag net give UnifyHybrid_pay_net). If logging throws, it logs
 * an error line under the same tag instead.
 */
package us.zoom

import us.zoom.proguard.ZmLog

interface IUnifyHybridLogOwner {

    fun onBusinessNameSet(name: String) {

    }

    fun debug(tag: String, msg: String) {
        logSafely({ t, m -> ZmLog.d(t, m) }, tag, msg)
    }

    fun info(tag: String, msg: String) {
        logSafely({ t, m -> ZmLog.i(t, m) }, tag, msg)
    }

    fun warn(tag: String, msg: String) {
        logSafely({ t, m -> ZmLog.w(t, m) }, tag, msg)
    }

    fun error(tag: String, msg: String) {
        logSafely({ t, m -> ZmLog.e(t, m) }, tag, msg)
    }

    fun getUnifyHybridBusinessName(): String

    private fun logSafely(function: Function2<String, String, Unit>, tag: String, msg: String) {
        try {
            function.invoke(formatTag(getUnifyHybridBusinessName(), tag), msg)
        } catch (e: Exception) {
            ZmLog.e(formatTag(getUnifyHybridBusinessName(), tag), "log error!!!")
        }
    }

    private fun formatTag(bizName: String, tag: String): String {
        return "UnifyHybrid_${bizName}_${tag}"
    }

}
