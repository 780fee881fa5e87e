// Stands in for a missing part of the meeting SDK: the tabs of the search screen.
package us.zoom.searchapp

class TabSource {
    enum class MainTab { ALL, CHAT, CONTACTS, MEETINGS, PHONE }

    enum class SubTab { DEFAULT }
}
