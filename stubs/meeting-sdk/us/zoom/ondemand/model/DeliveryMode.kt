// Stands in for a missing part of the meeting SDK: how an on-demand module is delivered.
package us.zoom.ondemand.model

enum class DeliveryMode { DYNAMIC_FEATURE }
