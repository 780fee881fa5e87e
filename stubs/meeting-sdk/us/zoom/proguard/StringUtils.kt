// Stands in for a missing part of the meeting SDK: its string helpers.
package us.zoom.proguard

object StringUtils {
    @JvmStatic fun isEmpty(s: CharSequence?): Boolean = s == null || s.length == 0
    @JvmStatic fun isEmptyOrNull(s: CharSequence?): Boolean = isEmpty(s)
    @JvmStatic fun isNullOrEmpty(s: CharSequence?): Boolean = isEmpty(s)
    @JvmStatic fun isBlank(s: CharSequence?): Boolean = s == null || s.isBlank()
    @JvmStatic fun isEmptyOrSpace(s: CharSequence?): Boolean = isBlank(s)
    @JvmStatic fun safeString(s: String?): String = s ?: ""
    @JvmStatic fun safe(s: String?): String = s ?: ""
    @JvmStatic fun nullToEmpty(s: String?): String = s ?: ""
    @JvmStatic fun toSafeString(o: Any?): String = o?.toString() ?: ""
    @JvmStatic fun trimWhitespace(s: String?): String = s?.trim() ?: ""

    // Two nulls are equal here, and null equals an empty string.
    @JvmStatic fun isSameString(a: String?, b: String?): Boolean = safeString(a) == safeString(b)
    @JvmStatic fun isSameValue(a: String?, b: String?): Boolean = isSameString(a, b)
    @JvmStatic fun isEqual(a: String?, b: String?): Boolean = a == b
    @JvmStatic fun isEqualString(a: String?, b: String?): Boolean = a == b
    @JvmStatic fun equals(a: String?, b: String?): Boolean = a == b
    @JvmStatic fun isEqualIgnoreCase(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)

    @JvmStatic fun toIntArray(vararg values: Int): IntArray = values
}
