// Stands in for a missing part of the meeting SDK: a greeting file's settings as the phone settings page edits them.
package us.zoom.proguard

data class GreetingSettings(
    var fileName: String,
    var filePath: String,
    var languageCode: String,
    var languageName: String,
)
