/*
 * Holds one activity record: a type label and its epoch-millisecond timestamp.
 */
package com.garrabex.core.remote

data class ActivityLogEntry(
    val type: String,
    val timestampMillis: Long,
)
