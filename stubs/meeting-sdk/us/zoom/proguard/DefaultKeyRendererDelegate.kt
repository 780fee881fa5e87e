// Stands in for a missing part of the meeting SDK: the renderer engine's key-unit session of a renderer view, drawn through the meeting's key renderer.
package us.zoom.proguard

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

class DefaultKeyRendererDelegate(val keyRenderer: ZmMeetingSDKMgr.KeyRenderer) : KeyRendererDelegate
