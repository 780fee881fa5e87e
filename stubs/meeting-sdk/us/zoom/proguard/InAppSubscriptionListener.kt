// Stands in for a missing part of the meeting SDK: hears the account's store subscription from the engine.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.PTAppProtos

interface InAppSubscriptionListener {
    fun onInAppBillingPushNotification(appBillingPush: PTAppProtos.InAppBillingPush)
    fun onInAppSubscriptionUpdate(appBilling: PTAppProtos.InAppBilling)
}
