/*
 * Receives call-service events through the protected On* methods and passes each one on to
 * CmmSIPCallManager, the status notifiers and every registered ICallServiceListener. Each On*
 * method wraps a private Impl method in a catch-all that hands any Throwable to the default
 * uncaught-exception handler instead of letting it propagate. Most Impl methods log, drop events
 * for call items whose call type is 10, update the manager and notifiers, and only then loop over
 * the inherited listener list. Byte-array payloads are parsed as protobuf messages before
 * dispatch. One shared instance is created lazily, and native setup and teardown go through the
 * external init/uninit pair.
 */
package us.zoom.zphone.server

import androidx.annotation.Keep
import com.belrozo.videobox.ptapp.PhoneProtos
import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.proguard.CallGenerationNotifier
import us.zoom.proguard.CallStatusNotifier
import us.zoom.proguard.IListener
import us.zoom.proguard.PbxFeatureUtils
import us.zoom.proguard.SipRegisterResult
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmLog

@Keep
class ICallServiceListenerUI : ISIPBaseListenerUI() {
    companion object {
        const val TAG = "ICallServiceListenerUI"

        @JvmStatic
        val instance: ICallServiceListenerUI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ICallServiceListenerUI()
        }
    }

    /**
     * Public entry that goes through the guarded protected method, so a failing listener cannot
     * throw out to the caller.
     */
    fun handleOnCallTerminate(callId: String, reason: Int) {
        OnCallTerminate(callId, reason)
    }

    /**
     * Same routing as handleOnCallTerminate, for new-call events.
     */
    fun handleOnNewCallGenerated(callId: String, type: Int) {
        OnNewCallGenerated(callId, type)
    }

    /**
     * Returns the handle produced by native initialisation.
     */
    override fun nativeInit(): Long {
        return nativeInitImpl()
    }

    /**
     * Releases the native side only when initialized() holds, then sets the handle to 0 after the
     * release.
     */
    override fun nativeUninit() {
        if (initialized()) {
            nativeUninitImpl(mNativeHandler)
            mNativeHandler = 0
        }
    }

    private external fun nativeInitImpl(): Long

    private external fun nativeUninitImpl(nativeHandle: Long)

    /**
     * Callbacks the UI layer implements. Indicator status arrives already parsed and registration
     * arrives as a SipRegisterResult, where the On* entry points take raw bytes.
     */
    interface ICallServiceListener : IListener {
        fun OnCallActionResult(
            callId: String,
            actionType: Int,
            bOK: Boolean,
            errorCode: Int
        )

        fun OnCallRemoteOperationFail(callId: String, reason: Int, codeDetail: String?)

        fun OnCallStatusUpdate(callId: String, status: Int)

        fun OnCallTerminate(callId: String, reason: Int)

        fun OnCallTransferResult(callId: String, transferResult: Int)

        fun OnHangupAllCallsResult(bSuccess: Boolean)

        fun OnNewCallGenerated(callId: String, type: Int)

        fun OnPeerInfoUpdated(callId: String?)

        fun OnRegisterResult(result: SipRegisterResult)

        fun OnSendDTMFResult(callId: String, key: String, bOK: Boolean)

        fun OnUpdateCallSessionSummary(callId: String?)

        fun OnUpdateIndicatorStatus(
            callId: String,
            status: PhoneProtos.CmmIndicatorStatus
        )
    }

    /**
     * No-op base class, so a subclass overrides only the callbacks it needs and still meets the
     * full interface.
     */
    open class EmptyCallServiceListener() : ICallServiceListenerUI.ICallServiceListener {
        override fun OnCallActionResult(
            callId: String,
            actionType: Int,
            bOK: Boolean,
            errorCode: Int
        ) {
        }

        override fun OnCallRemoteOperationFail(callId: String, reason: Int, codeDetail: String?) {
        }

        override fun OnCallStatusUpdate(callId: String, status: Int) {
        }

        override fun OnCallTerminate(callId: String, reason: Int) {
        }

        override fun OnCallTransferResult(callId: String, transferResult: Int) {
        }

        override fun OnHangupAllCallsResult(bSuccess: Boolean) {
        }

        override fun OnNewCallGenerated(callId: String, type: Int) {
        }

        override fun OnPeerInfoUpdated(callId: String?) {
        }

        override fun OnRegisterResult(result: SipRegisterResult) {
        }

        override fun OnSendDTMFResult(callId: String, key: String, bOK: Boolean) {
        }

        override fun OnUpdateCallSessionSummary(callId: String?) {
        }

        override fun OnUpdateIndicatorStatus(callId: String, status: PhoneProtos.CmmIndicatorStatus) {
        }
    }

    /**
     * Guard pattern shared by every On* method below: any Throwable from the Impl, including a
     * ClassCastException from an unexpected listener type, is caught. If a default
     * uncaught-exception handler is set it receives the Throwable; otherwise the Throwable is
     * dropped. Listeners after the failing one are not called for that event.
     */
    protected fun OnCallActionResult(
        callId: String,
        actionType: Int,
        bOK: Boolean,
        errorCode: Int
    ) {
        try {
            OnCallActionResultImpl(callId, actionType, bOK, errorCode)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnCallRemoteOperationFail(callId: String, reasonCode: Int, codeDetail: String?) {
        try {
            OnCallRemoteOperationFailImpl(callId, reasonCode, codeDetail)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnCallStatusUpdate(callId: String, status: Int) {
        try {
            OnCallStatusUpdateImpl(callId, status)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnCallTerminate(callId: String, reason: Int) {
        try {
            OnCallTerminateImpl(callId, reason)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnCallTransferResult(callId: String, transferResult: Int) {
        try {
            OnCallTransferResultImpl(callId, transferResult)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnHangupAllCallsResult(bSuccess: Boolean) {
        try {
            OnHangupAllCallsResultImpl(bSuccess)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnNewCallGenerated(callId: String, type: Int) {
        try {
            OnNewCallGeneratedImpl(callId, type)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnPeerInfoUpdated(callId: String?) {
        try {
            OnPeerInfoUpdatedImpl(callId)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    /**
     * The registration result arrives as serialized protobuf bytes and may be null.
     */
    protected fun OnRegisterResult(regResult: ByteArray?) {
        try {
            OnRegisterResultImpl(regResult)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnSendDTMFResult(callId: String?, key: String?, bOK: Boolean) {
        try {
            OnSendDTMFResultImpl(callId, key, bOK)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    protected fun OnUpdateCallSessionSummary(callId: String?) {
        try {
            OnUpdateCallSessionSummaryImpl(callId)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    /**
     * Indicator status arrives as serialized protobuf bytes. A null payload is ignored further
     * down.
     */
    protected fun OnUpdateIndicatorStatus(callId: String, status: ByteArray?) {
        try {
            OnUpdateIndicatorStatusImpl(callId, status)
        } catch (t: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(
                Thread.currentThread(),
                t
            )
        }
    }

    /**
     * Order: type-10 check, then the manager update, then the listeners. The manager therefore has
     * the result before any UI callback runs.
     */
    private fun OnCallActionResultImpl(
        callID: String,
        request: Int,
        successful: Boolean,
        errorCode: Int
    ) {
        ZmLog.log(
            TAG,
            "OnCallActionResultImpl begin, %s,%d,%b,%d",
            callID,
            request,
            successful,
            errorCode
        )
        val callItem: CmmSIPCallItem? = CmmSIPCallManager.getInstance().getCallItemByIDFromAllCallList(callID)
        // For a call item of type 10 the event stops here. Neither the manager nor the listeners
        // see it. An unknown call ID (null item) still goes through.
        if (callItem != null && callItem.getCallType() == 10) {
            ZmLog.log(
                TAG,
                "OnCallActionResult: Compliant User join Meeting remove UI CallBack"
            )
            return
        }
        CmmSIPCallManager.getInstance().onCallActionResult(
            callID,
            request,
            successful,
            errorCode
        )
        val listeners: Array<IListener> = mListenerList.getAll()
        // Every registered listener must be an ICallServiceListener. The cast throws for anything
        // else, and the wrapper's catch then ends the loop.
        for (listener in listeners) {
            (listener as ICallServiceListener).OnCallActionResult(
                callID,
                request,
                successful,
                errorCode
            )
        }
        ZmLog.log(TAG, "OnCallActionResultImpl end")
    }

    private fun OnCallRemoteOperationFailImpl(callID: String, errCode: Int, extraData: String?) {
        ZmLog.log(
            TAG,
            "OnCallRemoteOperationFailImpl begin, %s,%d,%s",
            callID,
            errCode,
            extraData
        )
        // When the clear-media-stream feature is on, error code 807 clears the held media streams
        // and returns. This happens before the call-ID check, so it also applies when the call ID
        // is empty.
        if (PbxFeatureUtils.isClearMediaStreamEnabled() && errCode == 807) {
            CmmSIPCallManager.getInstance().clearALlMediaStreamInHold();
            return
        }
        // Every other failure needs a call ID; an empty or null one is dropped before any lookup.
        if (StringUtils.isEmptyOrNull(callID)) {
            return
        }
        // The manager receives the value after StringUtils.safeString, while the listener loop
        // below receives extraData exactly as it arrived.
        val strExtraData: String = StringUtils.safeString(extraData)
        ZmLog.log(
            TAG,
            "OnCallRemoteOperationFailImpl begin, %s,%d,%s",
            callID,
            errCode,
            strExtraData
        )
        val callItem: CmmSIPCallItem? = CmmSIPCallManager.getInstance().getCallItemByIDFromAllCallList(callID)
        // Same type-10 rule as for action results, after logging the detail and the reason code.
        if (callItem != null && callItem.getCallType() == 10) {
            ZmLog.log(
                TAG,
                "OnCallRemoteOperationFail: Compliant User join Meeting remove UI CallBack" +
                        "codeDetail:" + strExtraData +
                        ",reasonCode" + errCode
            )
            return
        }
        CmmSIPCallManager.getInstance().onCallRemoteOperationFail(
            callID,
            errCode,
            strExtraData
        )
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnCallRemoteOperationFail(
                callID,
                errCode,
                extraData
            )
        }
        ZmLog.log(TAG, "OnCallRemoteOperationFailImpl end")
    }

    private fun OnCallStatusUpdateImpl(callID: String, status: Int) {
        ZmLog.log(TAG, "OnCallStatusUpdateImpl begin, %s,%d", callID, status)
        val callItem: CmmSIPCallItem? = CmmSIPCallManager.getInstance().getCallItemByIDFromAllCallList(callID)
        if (callItem != null && callItem.getCallType() == 10) {
            ZmLog.log(
                TAG,
                "notifyOnCallStatusUpdate: Compliant User join Meeting remove UI CallBack"
            )
            return
        }
        // The manager is updated before CallStatusNotifier, and both before the UI listeners, so
        // the listeners see state that is already updated.
        CmmSIPCallManager.getInstance().OnCallStatusUpdate(callID, status);
        CallStatusNotifier.getInstance().onCallStatusUpdate(callID, status)

        // UI layer
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnCallStatusUpdate(callID, status)
        }
        ZmLog.log(TAG, "OnCallStatusUpdateImpl end")
    }

    private fun OnCallTerminateImpl(callID: String, reason: Int) {
        ZmLog.log(TAG, "OnCallTerminateImpl begin, %s,%d", callID, reason)
        val callItem: CmmSIPCallItem? = CmmSIPCallManager.getInstance().getCallItemByIDFromAllCallList(callID)
        // Logs the current status of a known call before any filtering, so terminated type-10
        // calls still leave a status trace.
        if (callItem != null) {
            ZmLog.log(TAG, "OnCallTerminateImpl , %s,%d", callID, callItem.getCallStatus())
        }
        if (callItem != null && callItem.getCallType() == 10) {
            ZmLog.log(
                TAG,
                "OnCallTerminate: Compliant User join Meeting remove UI CallBack" +
                        "reason:" + reason
            )
            return
        }
        // Manager, then notifier, then listeners, then cleanup.
        CmmSIPCallManager.getInstance().OnCallTerminate(callID, reason)
        CallStatusNotifier.getInstance()
            .onCallTerminate(callID, reason)

        // UI layer
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnCallTerminate(callID, reason)
        }
        // Cleanup runs only after every listener has been told. During their callbacks the manager
        // has not yet run OnCallTerminateCleanUp for this call.
        CmmSIPCallManager.getInstance().OnCallTerminateCleanUp(callID)
        ZmLog.log(TAG, "OnCallTerminateImpl end")
    }

    /**
     * There is no type-10 filter here; transfer results always reach the manager and the
     * listeners.
     */
    private fun OnCallTransferResultImpl(callID: String, finalResult: Int) {
        ZmLog.log(TAG, "OnCallTransferResultImpl begin, %s,%d", callID, finalResult)
        CmmSIPCallManager.getInstance().onCallTransferResult(callID, finalResult)
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnCallTransferResult(callID, finalResult)
        }
        ZmLog.log(TAG, "OnCallTransferResultImpl end")
    }

    /**
     * Hang-up-all results go to CallStatusNotifier and the listeners only; CmmSIPCallManager is
     * not informed here.
     */
    private fun OnHangupAllCallsResultImpl(status: Boolean) {
        ZmLog.log(TAG, "OnHangupAllCallsResult begin, %b", status)
        CallStatusNotifier.getInstance().onHangupAllCallsResult(status)
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnHangupAllCallsResult(status)
        }
        ZmLog.log(TAG, "OnHangupAllCallsResult end")
    }

    /**
     * New calls are never filtered by call type. CallGenerationNotifier hears first, then the
     * manager, then CallStatusNotifier, then the UI.
     */
    private fun OnNewCallGeneratedImpl(callID: String, reason: Int) {
        ZmLog.log(TAG, "OnNewCallGeneratedImpl begin, %s,%d", callID, reason)
        val callItem: CmmSIPCallItem? = CmmSIPCallManager.getInstance().getCallItemByIDFromAllCallList(callID)
        if (callItem != null) {
            ZmLog.log(TAG, "OnNewCallGeneratedImpl , %s,%d", callID, callItem.getCallStatus())
        }
        CallGenerationNotifier.getInstance().onNewCallGenerated(callID, reason)

        CmmSIPCallManager.getInstance().onNewCallGenerated(callID, reason);
        CallStatusNotifier.getInstance().onNewCallGenerated(callID, reason)


        // UI layer
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnNewCallGenerated(callID, reason)
        }
        ZmLog.log(TAG, "OnNewCallGeneratedImpl end")
    }

    /**
     * A null call ID is passed through unchanged to the manager and the listeners.
     */
    private fun OnPeerInfoUpdatedImpl(callID: String?) {
        ZmLog.log(TAG, "OnPeerInfoUpdatedImpl begin, %s", callID)
        CmmSIPCallManager.getInstance().onPeerInfoUpdated(callID)
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnPeerInfoUpdated(callID)
        }
        ZmLog.log(TAG, "OnPeerInfoUpdatedImpl end")
    }

    /**
     * Unlike indicator status, registration events are always delivered, even when the payload
     * cannot be parsed.
     */
    private fun OnRegisterResultImpl(regResultProto: ByteArray?) {
        ZmLog.log(TAG, "OnRegisterResultImpl start")

        // UI layer
        val listeners: Array<IListener> = mListenerList.getAll()

        var regResult: PhoneProtos.CmmSIPCallRegResultProto? = null
        // A null or zero-length payload skips parsing and leaves regResult null.
        if ((regResultProto != null) && (regResultProto.size > 0)) {
            try {
                regResult = PhoneProtos.CmmSIPCallRegResultProto.parseFrom(regResultProto)
            } catch (e: InvalidProtocolBufferException) {
                ZmLog.logException(TAG, e, "[OnRegisterResultImpl]exception")
            }
        }
        // SipRegisterResult is built even from a null proto, so listeners always get a non-null
        // result object.
        val  result = SipRegisterResult(regResult);
        ZmLog.log(
            TAG, "OnRegisterResultImpl %d, %d, %s, %s",
            result.getRegStatus(),
            result.getRespCode(),
            result.getRespMessage(),
            result.getRespDetail()
        );
        // The manager sees the result before the listeners, which come from the list read at the
        // start of the method.
        CmmSIPCallManager.getInstance().onRegisterResult(result);
        for (listener in listeners) {
            (listener as ICallServiceListener).OnRegisterResult(result)
        }
        ZmLog.log(TAG, "OnRegisterResultImpl end")
    }

    private fun OnSendDTMFResultImpl(callID: String?, digit: String?, status: Boolean) {
        ZmLog.log(TAG, "OnSendDTMFResultImpl begin, %s,%s,%b", callID, digit, status)
        // A null or empty call ID drops the DTMF result without notifying any listener.
        if (StringUtils.isEmptyOrNull(callID)) {
            return
        }
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnSendDTMFResult(
                StringUtils.safeString(callID),
                StringUtils.safeString(digit),
                status
            )
        }
        ZmLog.log(TAG, "OnSendDTMFResultImpl end")
    }

    /**
     * This event passes straight to the listeners, with no manager call and no filtering.
     */
    private fun OnUpdateCallSessionSummaryImpl(callID: String?) {
        ZmLog.log(TAG, "OnUpdateCallSessionSummaryImpl begin, %s", callID)
        val listeners: Array<IListener> = mListenerList.getAll()
        for (listener in listeners) {
            (listener as ICallServiceListener).OnUpdateCallSessionSummary(callID)
        }
        ZmLog.log(TAG, "OnUpdateCallSessionSummaryImpl end")
    }

    private fun OnUpdateIndicatorStatusImpl(callID: String, indicatorStatus: ByteArray?) {
        ZmLog.log(TAG, "OnUpdateIndicatorStatusImpl begin")
        // A null payload is dropped silently, with no log beyond the begin line.
        if (indicatorStatus == null) {
            return
        }
        val callIndicatorStatus: PhoneProtos.CmmIndicatorStatus
        //第一步，解析protobuf
        try {
            // Malformed bytes end the event here after logging, so listeners only ever receive a
            // parsed status.
            callIndicatorStatus = PhoneProtos.CmmIndicatorStatus.parseFrom(indicatorStatus)!!
        } catch (e: InvalidProtocolBufferException) {
            ZmLog.logException(TAG, e, "OnUpdateIndicatorStatusImpl, parse content failed!")
            return
        }

        ZmLog.log(
            TAG,
            "OnUpdateIndicatorStatusImpl callId:%s,status:%f,%b,%b,%b,%d",
            callID, callIndicatorStatus.getCallQuality(),
            callIndicatorStatus.getHasHdFlag(), callIndicatorStatus.getHasEncryptFlag(),
            callIndicatorStatus.getHasPqE2EFlag(), callIndicatorStatus.getCallMode()
        )

        val listeners: Array<IListener> = mListenerList.getAll()
        // Each listener gets the same parsed CmmIndicatorStatus instance.
        for (listener in listeners) {
            (listener as ICallServiceListener).OnUpdateIndicatorStatus(
                callID,
                callIndicatorStatus
            )
        }
        ZmLog.log(TAG, "OnUpdateIndicatorStatusImpl end")
    }
}
