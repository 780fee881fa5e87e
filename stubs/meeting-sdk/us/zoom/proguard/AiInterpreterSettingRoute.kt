// Stands in for a missing part of the meeting SDK: the pages of the AI interpreter's settings.
package us.zoom.proguard

enum class AiInterpreterSettingRoute { SettingList, TranslateYourVoice, SpokenLanguage, HearLanguage, VoiceStyle, LanguageSelect }
