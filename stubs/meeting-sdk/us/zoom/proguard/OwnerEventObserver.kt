// Stands in for a missing part of the meeting SDK: a lifecycle observer written as one lambda.
package us.zoom.proguard

import androidx.lifecycle.LifecycleEventObserver

fun interface OwnerEventObserver : LifecycleEventObserver
