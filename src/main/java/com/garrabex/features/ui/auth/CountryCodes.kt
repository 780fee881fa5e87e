/*
 * Holds a fixed, ordered list of country calling codes for the auth screens to offer as choices.
 * Each entry pairs a dial code with a country name and builds a combined label for display. A
 * default index picks the entry to preselect, so it depends on the list keeping its written order.
 */
package com.garrabex.features.ui.auth

object CountryCodes {
    /** Country calling code: dial code + country name. */
    data class Entry(val dialCode: String, val countryName: String) {
        /**
         * This is computed on each access and joins code and name with a single space, for example
         * "+91 India".
         */
        val displayLabel: String get() = "$dialCode $countryName"
    }

    /**
     * Order matters here because defaultIndex 0 points at the first entry. Dial codes are not
     * unique: "+1" appears for both United States and Canada, so an entry cannot be identified
     * from its dial code alone.
     */
    val countries: List<Entry> = listOf(
        Entry("+91", "India"),
        Entry("+1", "United States"),
        Entry("+1", "Canada"),
        Entry("+61", "Australia"),
        Entry("+880", "Bangladesh"),
        Entry("+975", "Bhutan"),
        Entry("+55", "Brazil"),
        Entry("+86", "China"),
        Entry("+20", "Egypt"),
        Entry("+33", "France"),
        Entry("+49", "Germany"),
        Entry("+62", "Indonesia"),
        Entry("+98", "Iran"),
        Entry("+964", "Iraq"),
        Entry("+353", "Ireland"),
        Entry("+972", "Israel"),
        Entry("+39", "Italy"),
        Entry("+81", "Japan"),
        Entry("+254", "Kenya"),
        Entry("+965", "Kuwait"),
        Entry("+60", "Malaysia"),
        Entry("+960", "Maldives"),
        Entry("+52", "Mexico"),
        Entry("+977", "Nepal"),
        Entry("+64", "New Zealand"),
        Entry("+234", "Nigeria"),
        Entry("+92", "Pakistan"),
        Entry("+63", "Philippines"),
        Entry("+974", "Qatar"),
        Entry("+7", "Russia"),
        Entry("+966", "Saudi Arabia"),
        Entry("+65", "Singapore"),
        Entry("+27", "South Africa"),
        Entry("+82", "South Korea"),
        Entry("+94", "Sri Lanka"),
        Entry("+46", "Sweden"),
        Entry("+41", "Switzerland"),
        Entry("+66", "Thailand"),
        Entry("+971", "United Arab Emirates"),
        Entry("+44", "United Kingdom")
    )

    /** Default selection: first entry (+91 India). */
    val defaultIndex: Int = 0
}
