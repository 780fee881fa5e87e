/*
 * Wraps the captcha configuration request as a suspend action that SafeCall can run.
 */
package com.garrabex.features.ui.auth

import com.garrabex.core.remote.NetworkModule

internal class RecaptchaConfigRequestAction : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return NetworkModule.api.getCaptchaConfig()
    }
}
