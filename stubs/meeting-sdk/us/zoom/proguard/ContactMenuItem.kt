// Stands in for a missing part of the meeting SDK: an entry of the add-contacts menu (0 search the directory, 1 phone contacts).
package us.zoom.proguard

class ContactMenuItem(val label: String, val action: Int) {
    override fun toString(): String = label
}
