// Stands in for a missing part of the meeting SDK: the app engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class PTAppProtos private constructor() {
    // A web-view action sent by the engine; the engine that would fill it is absent, so it holds nothing.
    class UnifyWebViewActionProto private constructor() {
        companion object {
            @JvmStatic fun parseFrom(data: ByteArray?): UnifyWebViewActionProto = UnifyWebViewActionProto()
        }
    }

    // An action sent to the engine's service hub; the builder keeps what the caller sets.
    class ServiceHubActionInput private constructor(val serviceId: String, val actionId: String, val jsonParam: String) {
        // The engine that would read the bytes is absent, so nothing is encoded.
        fun toByteArray(): ByteArray = ByteArray(0)

        class Builder {
            private var serviceId = ""
            private var actionId = ""
            private var jsonParam = ""
            fun setServiceId(v: String) = apply { serviceId = v }
            fun setActionId(v: String) = apply { actionId = v }
            fun setJsonParam(v: String) = apply { jsonParam = v }
            fun build() = ServiceHubActionInput(serviceId, actionId, jsonParam)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The service hub's answer; the engine that would fill it is absent, so it holds nothing.
    class ServiceHubActionResult private constructor() {
        class Event(val jsonData: String = "")

        val event: Event? = null

        companion object {
            @JvmStatic fun parseFrom(data: ByteArray?): ServiceHubActionResult = ServiceHubActionResult()
        }
    }

    // The account's store subscription as the engine reports it, and the engine's push about it.
    class InAppBilling(val obfuscatedAccountId: String = "", val purchasedAccountSubscriptionList: List<PurchasedSubscription> = emptyList())
    class PurchasedSubscription(val productId: String = "", val purchaseToken: String = "")
    class InAppBillingPush

    // A downloaded chat file on this device and the list the engine reports of them.
    class DownloadedLocalFileInfo(val path: String)
    class DownloadedLocalFileInfoList(val fileInfoList: List<DownloadedLocalFileInfo>)

    // A speed-dial contact; the builder keeps what the caller sets.
    class UCSDialContactProto private constructor(val jid: String?, val name: String?) {
        class Builder {
            private var jid: String? = null
            private var name: String? = null
            fun setJid(v: String?) = apply { jid = v }
            fun setName(v: String?) = apply { name = v }
            fun build() = UCSDialContactProto(jid, name)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The speed-dial list sent to and from the engine; the builder keeps the contacts added.
    class UCSDialContactListProto private constructor(val contactListList: List<UCSDialContactProto>) {
        val contactListCount: Int get() = contactListList.size

        class Builder {
            private val contacts = mutableListOf<UCSDialContactProto>()
            fun addAllContactList(v: Iterable<UCSDialContactProto>) = apply { contacts.addAll(v) }
            fun build() = UCSDialContactListProto(contacts.toList())
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The engine's passkey sign-in options (the WebAuthn request JSON) and the signed answer (the response JSON).
    class PasskeyAssertionResultProto(val resultCode: Int = 0, val errorMessage: String = "", val requestJson: String? = null)
    class PasskeySigninParamsProto(val responseJson: String = "")

    // A calendar event the engine lists; the engine that would fill it is absent, so it holds nothing.
    class GoogCalendarEvent private constructor() {
        companion object {
            private val DEFAULT = GoogCalendarEvent()
            @JvmStatic fun getDefaultInstance(): GoogCalendarEvent = DEFAULT
        }
    }

    // A performance mark sent to the engine's telemetry; the builder keeps what the caller sets.
    class PerfMetricsEvents private constructor(val platformEvent: Int, val perfAttribMapIntList: List<PerfMetricsMapInt> = emptyList()) {
        class Builder {
            private var platformEvent = 0
            private val attribs = mutableListOf<PerfMetricsMapInt>()

            fun setPlatformEvent(value: Int): Builder = apply { platformEvent = value }

            fun addPerfAttribMapInt(value: PerfMetricsMapInt): Builder = apply { attribs.add(value) }

            fun build(): PerfMetricsEvents = PerfMetricsEvents(platformEvent, attribs.toList())
        }

        companion object {
            @JvmStatic fun newBuilder(): Builder = Builder()
        }
    }
    // One numeric attribute of a performance mark.
    class PerfMetricsMapInt private constructor(val key: Int, val value: Long) {
        class Builder {
            private var key = 0
            private var value = 0L
            fun setKey(v: Int) = apply { key = v }
            fun setValue(v: Long) = apply { value = v }
            fun build() = PerfMetricsMapInt(key, value)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
}
