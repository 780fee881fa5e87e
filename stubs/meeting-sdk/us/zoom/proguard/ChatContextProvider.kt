// Stands in for a missing part of the meeting SDK: a screen that hands out the messenger, navigation context and chat options of its kind of chat.
package us.zoom.proguard

interface ChatContextProvider {
    fun getMessengerInst(): IMessengerInst
    fun getNavContext(): INavContext
    fun getChatOption(): IChatOption
}
