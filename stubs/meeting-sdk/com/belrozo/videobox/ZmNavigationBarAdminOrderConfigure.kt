// Stands in for a missing part of the meeting SDK: the navigation bar's check whether the admin has set the tab order.
package com.belrozo.videobox

interface ZmNavigationBarAdminOrderConfigure {
    fun adminOrderConfigured(): Boolean
}
