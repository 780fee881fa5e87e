// Stands in for a missing part of the meeting SDK: what a page request does to the main screen's pages.
package us.zoom.module.api

enum class PageAction { ADD, REPLACE, REMOVE }
