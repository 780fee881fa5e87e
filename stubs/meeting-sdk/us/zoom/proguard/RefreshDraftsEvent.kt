// Stands in for a missing part of the meeting SDK: the app-wide event that asks the drafts screens to reload.
package us.zoom.proguard

class RefreshDraftsEvent
