/*
 * Each check matches one constant only, so TopAndTabBars is false for asForTabBar and asForTopBar.
 */
package us.zoom.zimmsg.teamchat.viewmodel

enum class HeaderAreaSpecies {
    TopBar, TabBar, TopAndTabBars;

    fun asForTabBar(): Boolean {
        return this == TabBar
    }

    fun asForTopBar(): Boolean {
        return this == TopBar
    }

    fun both(): Boolean {
        return this == TopAndTabBars
    }
}
