// Stands in for a missing part of the meeting SDK: the engine's manager of the chat list's pinned sidebar items; it keeps none here.
package us.zoom.zmsg.ptapp.trigger

class TopSidebarUICommonMgr
