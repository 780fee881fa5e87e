// Stands in for a missing part of the meeting SDK: a language offered in a picker: its id and its name.
package us.zoom.proguard

class LanguageMenuItem(private val languageId: Int, private val languageName: String) : ContextMenuItem(languageName) {
    fun getLanguageId(): Int = languageId

    fun getLanguageName(): String = languageName
}
