// Stands in for a missing part of the meeting SDK: the messenger state that a message list screen hands to its list's view model.
package us.zoom.zmsg.viewmodel

import us.zoom.proguard.IMessengerInst

class MMMessengerViewModel(val messengerInst: IMessengerInst)
