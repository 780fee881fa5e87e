/*
 * Draws a single active-speaker video stream inside a renderer view. startStream remembers the
 * GalleryItem and starts the base renderer. The overrides give the base view its drawing unit, the
 * unit's inset bounds, the key renderer delegate, and a per-run step that styles the unit and
 * binds the remembered stream. Lifecycle ON_STOP pauses rendering but keeps the stream, and
 * ON_START restarts it only if that item still reports valid.
 */
package us.zoom.component.businessline.meeting.feature.scene.speaker.ui

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import us.zoom.component.businessline.meeting.render.unit.ZmVideoStreamRenderUnit
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.corekit.capability.renderer.unit.ZmAbsRendererUnit
import us.zoom.corekit.capability.renderer.view.ZmSingleRendererView
import us.zoom.proguard.DefaultKeyRendererDelegate
import us.zoom.proguard.GalleryItem
import us.zoom.proguard.GlViewArea
import us.zoom.proguard.KeyRendererDelegate
import us.zoom.proguard.RenderUnitType
import us.zoom.proguard.ZmAudioStatusCoverConfig
import us.zoom.proguard.ZmPlaceholderCoverConfig
import us.zoom.proguard.ZmSubscribeStatusCoverConfig
import us.zoom.proguard.ZmUnitAvatarExtension
import us.zoom.proguard.ZmUnitBackgroundExtension
import us.zoom.proguard.ZmUnitBorderExtension
import us.zoom.proguard.ZmUnitCoverExtension
import us.zoom.proguard.ZmUnitNameTagExtension
import us.zoom.proguard.ZmUnitTypeExtension
import us.zoom.proguard.ZmVideoStatusCoverConfig

class ZmSpeakerRenderView : ZmSingleRendererView {

    companion object {
        private const val TAG = "ZmSpeakerRenderView"
        
        /**
         * Pixels trimmed from every side of the view area before the unit is laid out; see
         * createInsetArea.
         */
        private const val INSET = 6
        private const val BACKGROUND_COLOR = -15000805
        private const val ROUND_CORNER_RADIUS = 32
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Last item passed to startStream. It is not cleared on ON_STOP, so resumeRendering can
     * restart the same stream, and onRunDrawingUnit binds it on each run.
     */
    private var currentStream: GalleryItem? = null

    fun startStream(id: GalleryItem) {
        currentStream = id
        super.startRunning()
    }

    /**
     * Shrinks the area by INSET on each side. For example, a 200 by 100 view yields GlViewArea(6,
     * 6, 188, 88).
     */
    private fun createInsetArea(width: Int, height: Int): GlViewArea {
        return GlViewArea(
            INSET,
            INSET,
            width - INSET * 2,
            height - INSET * 2,
        )
    }

    private fun stopRendering() {
        stopRunning()
    }

    private fun resumeRendering() {
        // Stays stopped when no stream was ever started or the remembered item no longer passes
        // isValid().
        currentStream?.takeIf { it.isValid() }?.let {
            startStream(it)
        }
    }

    override fun createRendererUnitArea(glViewArea: GlViewArea): GlViewArea {
        return createInsetArea(glViewArea.getWidth(), glViewArea.getHeight())
    }

    fun getCurrentStreamID(): GalleryItem? = currentStream

    /**
     * Builds one unit with id "ActiveSpeaker" and background, border, avatar, name tag, type and
     * cover extensions. The placeholder cover shows status but hides the user name, while the
     * video and subscribe covers turn on their connecting, failure, network and resolution tips.
     */
    override fun onGetDrawingUnit(): ZmAbsRendererUnit {
        return ZmVideoStreamRenderUnit(true, true).apply {
            id = "ActiveSpeaker"
            addExtension(ZmUnitBackgroundExtension())
            addExtension(ZmUnitBorderExtension())
            addExtension(ZmUnitAvatarExtension())
            addExtension(ZmUnitNameTagExtension())
            addExtension(ZmUnitTypeExtension(RenderUnitType.ActiveSpeaker))
            addExtension(
                ZmUnitCoverExtension(
                    ZmVideoStatusCoverConfig(
                        showConnectingMask = true,
                        showFailMask = true,
                        showNetworkIndicator = true,
                        showNetworkPoorTint = true,
                        showNetworkPoorTip = true,
                        showHandRaised = true
                    ),
                    ZmAudioStatusCoverConfig(),
                    ZmPlaceholderCoverConfig(
                        showPlaceHolderStatus = true,
                        showPlaceHolderUserName = false,
                    ),
                    ZmSubscribeStatusCoverConfig(
                        showSubscribeFail = true,
                        showNo1080P = true,
                        showSubscribeOM = true,
                    )
                )
            )
        }
    }

    /**
     * Wraps the key renderer taken from the ZmMeetingSDKMgr singleton's render module.
     */
    override fun onGetKeyRendererDelegate(): KeyRendererDelegate {
        return DefaultKeyRendererDelegate(ZmMeetingSDKMgr.getInstance()
            .getRenderModule().getKeyRenderer())
    }

    override fun onLifecycleOwnerStatusChanged(
        lifecycleOwner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_START and ON_STOP change rendering; every other lifecycle event is ignored.
        when (event) {
            Lifecycle.Event.ON_START -> resumeRendering()
            Lifecycle.Event.ON_STOP -> stopRendering()
            else -> Unit
        }
    }

    /**
     * Binds nothing if the unit is not a ZmVideoStreamRenderUnit or if startStream was never
     * called. Otherwise it sets the background and corner radius before binding the stream.
     */
    override fun onRunDrawingUnit(drawingUnit: ZmAbsRendererUnit) {
        (drawingUnit as? ZmVideoStreamRenderUnit)?.let { renderUnit ->
            currentStream?.let { stream ->
                renderUnit.also {
                    it.setBackgroundColor(BACKGROUND_COLOR)
                    it.setRoundCorner(ROUND_CORNER_RADIUS)
                    it.bindStream(stream)
                }
            }
        }
    }
}
