// Stands in for a missing part of the meeting SDK: the renderer engine's key-unit session of a renderer view, drawn through the meeting's conference.
package us.zoom.proguard

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

class ConfKeyRendererDelegate(val conf: ZmMeetingSDKMgr.Conf) : KeyRendererDelegate
