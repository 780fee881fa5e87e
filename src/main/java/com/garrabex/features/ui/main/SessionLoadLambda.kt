package com.garrabex.features.ui.main

import com.garrabex.core.remote.NetworkModule

/**
 * Exceptions from getProfile reach the caller unchanged, since nothing here catches or wraps
 * them.
 */
suspend fun sessionLoad() = NetworkModule.api.getProfile()
