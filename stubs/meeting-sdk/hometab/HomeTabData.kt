// Stands in for a missing part of the meeting SDK: the key of a home tab's list.
package hometab

class HomeTabData(val tabKey: String)
