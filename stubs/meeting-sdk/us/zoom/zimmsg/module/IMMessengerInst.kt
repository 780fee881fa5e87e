// Stands in for a missing part of the meeting SDK: the team-chat screens' name for the team-chat messenger module.
package us.zoom.zimmsg.module

typealias IMMessengerInst = IMModule
