package com.garrabex.features.ui.main

import com.garrabex.core.remote.NetworkModule

/**
 * Exceptions from loadSession reach the caller unchanged, since nothing here catches or wraps
 * them.
 */
suspend fun sessionLoad() = NetworkModule.api.loadSession()
