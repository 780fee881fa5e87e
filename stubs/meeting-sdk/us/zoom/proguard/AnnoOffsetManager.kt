// Stands in for a missing part of the meeting SDK: where each annotation instance's entry point was moved to, in memory.
package us.zoom.proguard

class AnnoOffsetManager private constructor() {
    class Offset {
        var left = 0
            private set
        var top = 0
            private set

        fun setOffset(left: Int, top: Int) {
            this.left = left
            this.top = top
        }
    }

    private val offsets = mutableMapOf<AnnoInstConfig, Offset>()

    fun find(config: AnnoInstConfig): Offset = offsets.getOrPut(config) { Offset() }

    companion object {
        private val instance = AnnoOffsetManager()

        @JvmStatic fun getInstance(): AnnoOffsetManager = instance
    }
}
