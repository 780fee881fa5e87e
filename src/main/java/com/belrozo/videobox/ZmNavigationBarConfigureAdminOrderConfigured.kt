/*
 * Wraps a ZmNavigationBarAdminOrderConfigure, so invoking the object returns that receiver's
 * adminOrderConfigured() result.
 */
package com.belrozo.videobox

private class ZmNavigationBarConfigureAdminOrderConfigured(
    private val receiver: ZmNavigationBarAdminOrderConfigure
) {
    operator fun invoke(): Boolean {
        return receiver.adminOrderConfigured()
    }
}
