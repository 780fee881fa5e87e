// Stands in for a missing part of the meeting SDK: marks a page of the docs family.
package us.zoom.proguard

interface DocsPage {
    // True when the page used the back press itself.
    fun onbackpressed(): Boolean
}
