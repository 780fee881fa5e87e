/*
 * Receives web-view actions from native code as serialized bytes plus a JS call id. It parses the
 * bytes into a UnifyWebViewActionProto and lets UnifyWebViewActionHandler produce the boolean that
 * goes back to native. It then notifies every registered listener. OnActionReceived is the guarded
 * entry point and returns false whenever the Impl method throws. A single lazily created instance
 * is shared through getInstance.
 */
package us.zoom.zphone.server

import androidx.annotation.Keep

import com.belrozo.videobox.ptapp.PTAppProtos.UnifyWebViewActionProto

import java.io.IOException

import org.json.JSONException

import us.zoom.proguard.UnifyWebViewActionHandler
import us.zoom.proguard.ZmLog

@Keep
class PhoneServiceIActionHandlerUI : ISIPBaseListenerUI() {

    companion object {

        const val TAG = "PhoneServiceIActionHandlerUI"

        private val INSTANCE: PhoneServiceIActionHandlerUI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PhoneServiceIActionHandlerUI()
        }

        @JvmStatic fun getInstance(): PhoneServiceIActionHandlerUI = INSTANCE
    }

    // 事件监听
    interface PhoneServiceIActionHandler {
        /**
         * 接收到数据的回调接口
         *
         * @param proto 解析后的action数据
         * @param jsCallId 对应的js调用id
         */
        fun onActionReceived(proto: UnifyWebViewActionProto?, jsCallId: String){}
    }

    private external fun nativeInitImpl(): Long

    private external fun nativeUninitImpl(nativeHandle: Long)

    //events
    fun OnActionReceived(data: ByteArray?, jsCallId:String): Boolean {
        // Any Throwable from the Impl, JSONException included, is passed to the default handler,
        // and the method then falls through to return false.
        try{
            return OnActionReceivedImpl(data, jsCallId)
        } catch (e: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
        return false
    }

    @Throws(JSONException::class)
    fun OnActionReceivedImpl(data: ByteArray?, jsCallId:String): Boolean {
        ZmLog.info(TAG, "OnActionReceivedImpl begin, jsCallId:$jsCallId")
        var proto: UnifyWebViewActionProto? = null
        // Null data skips parsing, so the handler and listeners receive a null proto.
        if (data != null) {
            try {
                proto = UnifyWebViewActionProto.parseFrom(data)
            } catch (e: IOException) {
                // A parse failure returns false before the handler or any listener runs.
                ZmLog.error(TAG, e, "OnActionReceivedImpl parse data failed!")
                return false
            }
        }
        // This result is the return value; listeners notified afterward cannot change it.
        val result =  UnifyWebViewActionHandler.handleAction(proto, jsCallId);

        val listeners = mListenerList.all
        // Each listener gets the same proto and jsCallId that the handler saw.
        for (listener in listeners) {
            (listener as PhoneServiceIActionHandler).onActionReceived(proto, jsCallId)
        }
        ZmLog.info(TAG, "OnActionReceivedImpl end, jsCallId:$jsCallId, result:$result")
        return result
    }

    public override fun nativeInit(): Long {
        return nativeInitImpl()
    }

    public override fun nativeUninit() {
        // Releases the native side only when initialized() is true, then sets the stored handle to
        // 0.
        if (initialized()) {
            nativeUninitImpl(mNativeHandler)
            mNativeHandler = 0
        }
    }
}
