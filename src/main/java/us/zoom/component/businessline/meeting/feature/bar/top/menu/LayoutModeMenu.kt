/*
 * Shows a top-bar dropdown for picking the meeting layout: speaker, gallery and, when the local
 * side is not sharing, share viewer. The current scene gets a tick. Picking an item closes the
 * menu through the controller and then switches the scene through SceneManager. Whether the share
 * entry appears is fixed when the menu first opens, and a collector on the share-source flow
 * closes the menu if that state later flips.
 */
package us.zoom.component.businessline.meeting.feature.bar.top.menu

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.api.enums.IZmMeetingScene
import us.zoom.component.businessline.meeting.feature.bar.top.controller.ZmTopbarPageController
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.NormalShareSourceCount
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MenuComposables
import us.zoom.proguard.SceneManager
import us.zoom.proguard.ShareSourceRepo
import us.zoom.proguard.ToolbarPage
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmMenuDefaults
import us.zoom.videomeetings.R

/**
 * 顶部Bar场景模式布局模式Menu
 */
class LayoutModeMenu(
    private val controller: ZmTopbarPageController,
    private val sceneMgr: SceneManager,
    private val eventBus: EventBus2,
    private val scope: CoroutineScope,
    override val tag: String,
) : ToolbarPage {

    @Composable
    override fun MainPage() {
        // Read once and remembered, so the tick stays where it was at opening even if the scene
        // changes while the menu is open.
        val scene = remember { sceneMgr.currentScene() }
        // Each emission of the share-source flow updates this state and recomposes the menu.
        val shareSourceCount = ShareSourceRepo.getInstance().shareSourceCountFlow().collectAsState()
        // 本端非共享状态展示共享模式入口
        val hasShareItem = remember {
            // Remembered without a key, so this is a snapshot from the first composition; later
            // share changes are handled by the effect below, not by showing or hiding the item.
            shareSourceCount.value !is NormalShareSourceCount.SharingState
        }

        MenuComposables.ZMMenu(
            modifier = Modifier.width(width = ZmMenuDefaults.menuWidth()),
            enable = true,
            onDismiss = this::onClickDismiss,
            color = ZmMenuDefaults.containerColor(),
        ) {
            // The end slot holds a tick only when this item's scene is the remembered scene; null
            // leaves the slot empty.
            MenuComposables.ZMMenuItem(
                text = stringResource(R.string.zm_description_menu_layout_mode_speaker_786528),
                onClick = this@LayoutModeMenu::onClickSpeaker,
                postImage = { Icon(id = R.drawable.icon_topbar_layout_speaker) },
                endImage = if (scene == IZmMeetingScene.Speaker) {
                    { Icon(id = R.drawable.icon_tick) }
                } else null
            )

            MenuComposables.ZMMenuItem(
                text = stringResource(R.string.zm_description_menu_layout_mode_gallery_786528),
                onClick = this@LayoutModeMenu::onClickGallery,
                postImage = { Icon(id = R.drawable.icon_topbar_layout_gallery) },
                endImage = if (scene == IZmMeetingScene.Gallery) {
                    { Icon(id = R.drawable.icon_tick) }
                } else null
            )

            if (hasShareItem) {
                MenuComposables.ZMMenuItem(
                    text = stringResource(R.string.zm_description_menu_layout_mode_share_viewer_786528),
                    onClick = this@LayoutModeMenu::onClickShare,
                    postImage = { Icon(id = R.drawable.icon_topbar_layout_share_viewer) },
                    endImage = if (scene == IZmMeetingScene.ShareViewer) {
                        { Icon(id = R.drawable.icon_tick) }
                    } else null
                )
            }

            // 需要监听共享状态影响menu项
            LaunchedEffect(shareSourceCount) {
                // snapshotFlow emits the current value first; if it already matches hasShareItem,
                // nothing happens. For example, opened while not sharing gives hasShareItem true,
                // and a later SharingState emission dismisses the menu.
                snapshotFlow {
                    shareSourceCount.value
                }.collect {
                    if (it is NormalShareSourceCount.SharingState) {
                        if (hasShareItem) {
                            // 共享状态变化移除共享项，自动退出
                            onClickDismiss()
                        }
                    } else {
                        if (!hasShareItem) {
                            // 共享状态变化增加共享项，自动退出
                            onClickDismiss()
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Icon(id: Int) {
        // Fixed 16dp vector icon with an empty content description.
        Icon(
            imageVector = ImageVector.vectorResource(id),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
        )
    }

    private fun onClickSpeaker() {
        ZmLog.d(TAG, "onClickSpeaker called")
        // The menu is dismissed before the scene switch is requested.
        controller.dismiss(this)
        // Speaker and gallery request nativeSync = true.
        sceneMgr.switchScene(
            scene = IZmMeetingScene.Speaker,
            nativeSync = true,
        )
    }

    private fun onClickGallery() {
        ZmLog.d(TAG, "onClickGallery called")
        controller.dismiss(this)
        sceneMgr.switchScene(
            scene = IZmMeetingScene.Gallery,
            nativeSync = true,
        )
    }

    private fun onClickShare() {
        ZmLog.d(TAG, "onClickShare called")
        controller.dismiss(this)
        // Unlike the other two items, this call passes no nativeSync argument, so switchScene's
        // default applies.
        sceneMgr.switchScene(scene = IZmMeetingScene.ShareViewer)
    }

    /**
     * Shared by the menu's onDismiss and the share-state collector, so both paths close the menu
     * the same way.
     */
    private fun onClickDismiss() {
        ZmLog.d(TAG, "onClickDismiss called")
        controller.dismiss(this)
    }

    companion object {
        /**
         * Tag used for this menu's debug log lines.
         */
        private const val TAG = "LayoutModeMenu"
    }
}
