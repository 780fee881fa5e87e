// Stands in for a missing part of the meeting SDK: the listener that the RTMS manager hands the engine's app services; the
// engine, which would call it, is absent.
package com.belrozo.videobox.confapp.landavio

object RTMSSdkAppServiceAdapter
