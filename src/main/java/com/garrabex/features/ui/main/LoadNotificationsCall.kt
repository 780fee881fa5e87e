/*
 * Fetches notifications from the API and returns the raw response as an untyped value.
 */
package com.garrabex.features.ui.main

import com.garrabex.core.remote.NetworkModule

class LoadNotificationsCall : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return NetworkModule.api.getNotifications()
    }
}
