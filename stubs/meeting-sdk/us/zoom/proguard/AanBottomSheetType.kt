// Stands in for a missing part of the meeting SDK: what an app-access bottom sheet shows, under the name the UI manager creates it by.
package us.zoom.proguard

typealias AanBottomSheetType = ZmAanPageType
