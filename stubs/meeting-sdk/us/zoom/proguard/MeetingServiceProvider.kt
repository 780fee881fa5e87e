// Stands in for a missing part of the meeting SDK: the meeting service's modules as the annotation callbacks reach
// them. The exporter answers "not allowed": no meeting engine says who may export.
package us.zoom.proguard

class MeetingServiceProvider private constructor() {

    class NativeHolder {
        private val uiControl = AnnoUIControlNative()
        private val window = AnnoWindowNative()

        fun getAnnoUIControlNative(): AnnoUIControlNative = uiControl
        fun getAnnoWindowNative(): AnnoWindowNative = window
    }

    class AnnoModule {
        private val nativeHolder = NativeHolder()

        fun getNativeHolder(): NativeHolder = nativeHolder
    }

    class AnnoExporter {
        fun isHostCoHost(annoId: Long): Boolean = false
        fun canExport(annoId: Long): Boolean = false
    }

    class AnnoService {
        val annoExporter = AnnoExporter()
    }

    class MeetingService {
        val annoService = AnnoService()
    }

    private val annoModule = AnnoModule()
    val meetingService = MeetingService()

    fun getAnnoModule(): AnnoModule = annoModule

    companion object {
        private val instance = MeetingServiceProvider()

        @JvmStatic
        fun getInstance(): MeetingServiceProvider = instance
    }
}
