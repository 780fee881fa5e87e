/*
 * Wraps a LoadArg so that two reload requests count as equal when their options match, whatever
 * their names; the chat list view model merges lists of these keys into one LoadArg.
 */
package us.zoom.zimmsg.teamchat.chatlist.comm

import us.zoom.proguard.LoadArg

class ReloadKey(val loadArg: LoadArg) {


    private fun isSameOption(old: Any, new: Any): Boolean {
        // Classes must match first, so a Full and a Partial option holding the same flag stay
        // unequal.
        if (old.javaClass != new.javaClass) {
            return false
        }
        return when (old) {
            is CSLReloadOption.Mixed -> {
                val newMixed = new as CSLReloadOption.Mixed
                old.fullFlags == newMixed.fullFlags && old.combinedFlags == newMixed.combinedFlags
            }

            is CSLReloadOption -> {
                val flag = old.flag
                flag == (new as CSLReloadOption).flag
            }

            else -> {
                old == new
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReloadKey) return false

        // The arg's name is ignored, so two reloads with identical options act as one key.
        return isSameOption(loadArg.option, other.loadArg.option)
    }

    override fun hashCode(): Int {
        // Hashes the same fields isSameOption compares, so equal keys always hash alike.
        return when (val option = loadArg.option) {
            is CSLReloadOption.Mixed -> option.fullFlags.hashCode() * 31 + option.combinedFlags.hashCode()
            is CSLReloadOption -> option.flag.hashCode()
            else -> option.hashCode()
        }
    }
}
