// Stands in for a missing part of the meeting SDK: the share's info model.
package us.zoom.proguard

class ShareInfoModel : ShareInfoApi
