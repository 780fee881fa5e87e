// Stands in for a missing part of the meeting SDK: the lifecycle a chat list helper lives in.
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner

class LifecycleContext(val owner: LifecycleOwner)
