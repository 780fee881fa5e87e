// Stands in for a missing part of the meeting SDK: the pre-create radio group under the name its option handlers use.
package us.zoom.proguard

typealias PreCreateRadioItem = BoSectionItem
