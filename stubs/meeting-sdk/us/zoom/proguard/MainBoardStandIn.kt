// Stands in for a missing part of the meeting SDK: the host app's main service (IMainService) that the SDK's
// screens reach through ServiceLocator. Its main board counts as up so that the screens run; it keeps the
// listeners the screens register, hands out the application context, and answers every other call with
// "nothing there" (false, zero, null), as the absent engine would.
package us.zoom.proguard

import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArraySet
import us.zoom.libtools.ZmBaseApplication
import us.zoom.module.api.IMainService

object MainBoardStandIn {
    private val listeners = HashMap<String, MutableSet<Any>>()

    private val mainService: IMainService by lazy {
        Proxy.newProxyInstance(IMainService::class.java.classLoader, arrayOf(IMainService::class.java)) { proxy, method, args ->
            answer(proxy, method, args)
        } as IMainService
    }

    // The stand-in for an interface that no routed class implements, if there is one.
    @JvmStatic fun serviceFor(cls: Class<*>): Any? = if (cls == IMainService::class.java) mainService else null

    // The listeners registered through add<Kind>(listener), e.g. "PTUIListener".
    @JvmStatic fun listeners(kind: String): List<Any> = synchronized(listeners) { listeners[kind]?.toList().orEmpty() }

    private fun answer(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val name = method.name
        val arg = args?.singleOrNull()
        return when {
            method.declaringClass == Any::class.java -> when (name) {
                "equals" -> proxy === arg
                "hashCode" -> System.identityHashCode(proxy)
                else -> "MainBoardStandIn"
            }
            name == "isMainBoardInitialized" -> true
            name == "getGlobalContext" -> ZmBaseApplication.getAppContext()
            // A new SMS from a link opens the SMS session screen, with no recipients yet, over the screen in front.
            name == "showPBXNewSMSFromSchema" -> us.zoom.uicommon.activity.ZMActivity.getFrontActivity()
                ?.let { us.zoom.zphone.zpbx.ui.sms.PBXSmsSessionFragment.show(it, null, null, ArrayList()) }.let { null }
            // A phone number from a link opens the call screen over the screen in front.
            name == "showSIPCallFromSchema" -> us.zoom.uicommon.activity.ZMActivity.getFrontActivity()
                ?.let { us.zoom.zphone.zpbx.ui.PhoneCallFragment.show(it, args!![0] as String) }.let { null }
            name.startsWith("add") && arg != null ->
                synchronized(listeners) { listeners.getOrPut(name.removePrefix("add")) { CopyOnWriteArraySet() }.add(arg) }.let { null }
            name.startsWith("remove") && arg != null ->
                synchronized(listeners) { listeners[name.removePrefix("remove")]?.remove(arg) }.let { null }
            else -> nothing(method.returnType)
        }
    }

    private fun nothing(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        java.lang.Short.TYPE -> 0.toShort()
        java.lang.Byte.TYPE -> 0.toByte()
        Character.TYPE -> '\u0000'
        else -> null
    }
}
