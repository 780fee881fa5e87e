/*
 * Ties each shortcut action to an integer action type and turns a type back into its entry, a
 * membership test or a sort position taken from declaration order.
 */
package us.zoom.zmsg.view.mm.message

enum class ZmShortcutAction(val actionType: Int) {
    ADD_COMMENTS_MESSAGE(6),
    FORWARD_MESSAGE(18),
    SHARE(9),
    CONVERT_TO_TEXT(2),
    DISCARD_CONVERTED(1),
    COPY_FILE_IMAGE(16),
    COPY(21);

    companion object {
        /**
         * Maps each type to its declaration index, e.g. 18 (FORWARD_MESSAGE) to 1 and 21 (COPY) to
         * 6.
         */
        private val orderByActionType: Map<Int, Int> = entries.withIndex().associate { (index, action) ->
            action.actionType to index
        }

        private const val DEFAULT_ORDER = Int.MAX_VALUE

        @JvmStatic
        fun fromActionType(actionType: Int): ZmShortcutAction? {
            // Returns null when no entry has the type.
            return entries.find { it.actionType == actionType }
        }

        @JvmStatic
        fun isShortcutAction(actionType: Int): Boolean {
            return entries.any { it.actionType == actionType }
        }

        @JvmStatic
        fun orderOf(actionType: Int): Int {
            // Unknown types get Int.MAX_VALUE and sort after every shortcut, e.g. orderOf(6) is 0.
            return orderByActionType[actionType] ?: DEFAULT_ORDER
        }
    }
}
