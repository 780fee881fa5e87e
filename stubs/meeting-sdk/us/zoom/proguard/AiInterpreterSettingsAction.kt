// Stands in for a missing part of the meeting SDK: the interpreter settings' pages under the name the tip panel uses.
package us.zoom.proguard

typealias AiInterpreterSettingsAction = AiInterpreterSettingRoute
