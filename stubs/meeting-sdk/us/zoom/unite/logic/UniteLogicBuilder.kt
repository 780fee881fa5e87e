// Stands in for a missing part of the meeting SDK: the options a web page UI is built with.
package us.zoom.unite.logic

import androidx.fragment.app.Fragment

class UniteLogicBuilder private constructor() {

    class UniteFragmentBuilder<F : Fragment>(val fragment: F) {
        var options = UniteLogicOptions()
            private set
        var visibility = VisibilityOptions()
            private set

        fun setOptions(options: UniteLogicOptions) = apply { this.options = options }

        fun withOptions(options: UniteLogicOptions) = setOptions(options)

        fun setViewVisible(visibility: VisibilityOptions) = apply { this.visibility = visibility }

        class UniteLogicOptions {
            var title = 0
                private set

            fun setTitle(titleRes: Int) = apply { title = titleRes }
            fun setTitleRes(titleRes: Int) = setTitle(titleRes)
        }

        open class VisibilityOptions {
            var isVisible = true
                private set
            var isHeaderVisible = true
                private set

            fun setVisible(visible: Boolean) = apply { isVisible = visible }
            fun setHeaderVisible(visible: Boolean) = apply { isHeaderVisible = visible }
            // The page UI has no footer; a footer the options ask for is not shown either way.
            fun setFooterVisible(visible: Boolean) = this
        }

        // The visibility options under the name the test sheets use: whether the page shows its title.
        class TitleConfig : VisibilityOptions() {
            fun setTitleShow(show: Boolean) = apply { setHeaderVisible(show) }
        }
    }
}
