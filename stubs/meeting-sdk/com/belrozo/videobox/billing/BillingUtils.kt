// Stands in for a missing part of the meeting SDK: plan-management links and the store's plan codes as the web page knows them.
package com.belrozo.videobox.billing

object BillingUtils {
    @JvmStatic fun getPlanManageUrl(): String = ""

    // Store plan codes carry a "STORE_" prefix that the web page's codes lack.
    @JvmStatic fun mapCategoryCode(categoryCode: String?): String? = categoryCode?.removePrefix("STORE_")
}
