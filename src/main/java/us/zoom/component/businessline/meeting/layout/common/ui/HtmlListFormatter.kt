/*
 * Rewrites HTML ordered and unordered lists as paragraphs, numbering ordered items and putting a
 * bullet entity before unordered ones. convert normalizes CRLF to LF, then each pass replaces ol
 * blocks and then ul blocks. Passes stop early once a pass changes nothing. A lazy match ends at
 * the first closing tag, so tags left over from nested lists can be caught by a later pass.
 */
package us.zoom.component.businessline.meeting.layout.common.ui

import java.util.regex.Matcher
import java.util.regex.Pattern

private object HtmlListFormatter {
    private val orderedListPattern = Pattern.compile("(?is)<ol[^>]*>(.*?)</ol>")
    private val unorderedListPattern = Pattern.compile("(?is)<ul[^>]*>(.*?)</ul>")
    private val listItemPattern = Pattern.compile("(?is)<li[^>]*>(.*?)</li>")

    fun convert(source: String): String {
        var result = source.replace("\r\n", "\n")
        // Repeats until the text stops changing, at most five passes.
        repeat(5) {
            val withOrderedLists = replaceLists(result, orderedListPattern, ordered = true)
            val withUnorderedLists = replaceLists(withOrderedLists, unorderedListPattern, ordered = false)
            if (withUnorderedLists == result) {
                return withUnorderedLists
            }
            result = withUnorderedLists
        }
        return result
    }

    private fun replaceLists(source: String, listPattern: Pattern, ordered: Boolean): String {
        val matcher = listPattern.matcher(source)
        if (!matcher.find()) {
            return source
        }

        // The early find only avoids building a buffer when nothing matches; it moved the matcher
        // past the first match, so the reset is needed before the loop.
        matcher.reset()
        val buffer = StringBuffer()
        while (matcher.find()) {
            val listBody = matcher.group(1).orEmpty()
            val itemMatcher = listItemPattern.matcher(listBody)
            val replacement = StringBuilder()
            var itemIndex = 1
            while (itemMatcher.find()) {
                // Items are trimmed, and blank items are skipped without taking a number, so items
                // "a", " ", "b" become "1. a" and "2. b".
                val itemText = itemMatcher.group(1).orEmpty().trim()
                if (itemText.isEmpty()) {
                    continue
                }
                replacement
                    .append("<p>")
                    .append(if (ordered) "${itemIndex}. " else "&#8226; ")
                    .append(itemText)
                    .append("</p>")
                itemIndex++
            }
            // quoteReplacement keeps any $ or backslash in item text literal instead of treating
            // it as a group reference.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement.toString()))
        }
        matcher.appendTail(buffer)
        return buffer.toString()
    }
}
