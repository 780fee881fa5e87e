package us.zoom.premeeting.page

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.compose.runtime.State
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.android.navigation.NavigationViewModel
import us.zoom.proguard.BannerConfig
import us.zoom.proguard.BannerPopupMenu
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.FilterMenuItem
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * Shows the cross banner when transfer or lobby items exist and hides it when both lists are
 * empty. Does nothing without a view model or once the banner is closed.
 */
suspend fun crossBannerUpdate(
    navigationViewModel: NavigationViewModel?,
    isCrossBannerClosed: Boolean,
    transferList: State<List<CrossBannerItem>>,
    lobbyList: State<List<LobbyMeetingItem>>,
    configBanner: State<BannerConfig>,
    contextRef: WeakReference<Context>,
    page: ZmPreMeetingPage,
    coroutineScope: CoroutineScope
) {
    // Early exit if no navigation view model
    val navController = navigationViewModel ?: return

    // Early exit if banner has been closed
    if (isCrossBannerClosed) {
        // A closed banner is left as it is, not hidden.
        return
    }

    // Calculate total count
    val transfers = ZmPreMeetingPage.transferList(transferList)
    val lobbies = ZmPreMeetingPage.lobbyList(lobbyList)
    // Example: 2 transfer items and 1 lobby item give a size of 3.
    val size = transfers.size + lobbies.size

    // Log diagnostic information
    ZmLog.debug("crossBanner", "transferList = $transfers lobbyList=$lobbies size=$size")

    // Handle empty or zero count case
    if ((transfers.isEmpty() && lobbies.isEmpty()) || size == 0) {
        // The size is zero exactly when both lists are empty, so an empty banner is hidden rather
        // than shown.
        navController.hideCrossBanner()
        return
    }

    // Configure and show banner
    ZmPreMeetingPage.configBanner(configBanner).setOnCrossBannerClick { crossBannerClickView ->
        onCrossBannerClick(
            contextRef,
            page,
            coroutineScope,
            navController,
            crossBannerClickView
        )
    }
    // Both handlers are set before the config is passed to showCrossBanner below.
    ZmPreMeetingPage.configBanner(configBanner).setOnBannerViewClick { bannerView ->
        onBannerViewClick(page, bannerView)
    }
    navController.showCrossBanner(ZmPreMeetingPage.configBanner(configBanner))
}

/**
 * Handles the click event for the cross-banner element.
 *
 * With more than one pending item in total, the full list is shown. With a single transfer item,
 * the item's action is run directly, or a popup menu with switch and companion options is shown.
 * With only lobby items, the lobby list is shown.
 *
 * @param reference A WeakReference of the Context to avoid leaks.
 * @param page An instance of ZmPreMeetingPage.
 * @param coroutineScope A CoroutineScope used for coroutine operations.
 * @param navigationViewModel A NavigationViewModel instance used for navigation.
 * @param view The view that was clicked.
 */
private fun onCrossBannerClick(
    reference: WeakReference<Context>,
    page: ZmPreMeetingPage,
    coroutineScope: CoroutineScope,
    navigationViewModel: NavigationViewModel,
    view: View
) {
    // If the context has been collected, the click is ignored.
    val context = reference.get() ?: return // Return if there is no context available
    val transferItems = ZmPreMeetingPage.presenter(page).transferItems.value
    val lobbyItems = ZmPreMeetingPage.presenter(page).lobbyItems.value
    val totalCount = transferItems.size + lobbyItems.size
    // Example: one transfer item plus one lobby item gives 2, so the full list opens instead of
    // acting on either item.
    if (totalCount > 1) {
        ZmPreMeetingPage.presenter(page).showAllCrossBannerItems()
    } else if (transferItems.size > 0) {
        // Reached only with exactly one transfer item.
        val item = transferItems.firstOrNull() ?: return
        // The copy binds the callbacks to this item.
        val crossBannerItem = item.copy(
            onJoinTransfer = { onJoinTransfer(page, item) },
            onDismissTransfer = { onDismissTransfer(page, item) },
            onCancelTransfer = { onCancelTransfer(page, item) }
        )
        // A non-activity context makes the click do nothing.
        if (context is ZMActivity) {
            // Auto transfer takes precedence over the switch menu, and the default action runs
            // only when neither applies.
            if (crossBannerItem.isAutoTransfer) {
                // Execute the transfer action directly
                crossBannerItem.transferAction.invoke()
            } else if (crossBannerItem.isSwitchAllowed) {
                // Show a popup menu with switch and companion options
                val bannerPopupMenu = BannerPopupMenu.create(context)
                bannerPopupMenu.setOnMenuItemClickListener {
                    onMenuItemSelected(
                        coroutineScope,
                        bannerPopupMenu,
                        page,
                        item,
                        navigationViewModel,
                        it
                    )
                }
                // One menu group holding two items. Action codes 1 and 2 must match the cases in
                // onMenuItemSelected.
                val menuGroups = ArrayList<List<FilterMenuItem>>()
                val menuItems = ArrayList<FilterMenuItem>()
                val switchItem = FilterMenuItem(context.getString(R.string.cross_banner_menu_switch_981625))
                switchItem.setAction(1) // switch
                menuItems.add(switchItem)
                val companionItem = FilterMenuItem(context.getString(R.string.cross_banner_menu_companion_981625))
                companionItem.setAction(2) // companion
                menuItems.add(companionItem)
                menuGroups.add(menuItems)
                bannerPopupMenu.setMenuGravity(Gravity.END)
                bannerPopupMenu.setMenuItems(menuGroups)
                bannerPopupMenu.show(view)
            } else {
                // Execute the default action
                crossBannerItem.defaultAction.invoke()
            }
        }
    } else if (lobbyItems.isNotEmpty()) {
        // Reached only when there are no transfer items and exactly one lobby item.
        ZmPreMeetingPage.presenter(page).showLobbyList()
    }
}

/**
 * Handles the menu item selection.
 *
 * Action 1 switches the meeting and action 2 joins as companion; each navigates to screen 4
 * when it succeeds. Any other action dismisses the popup menu.
 *
 * @param coroutineScope A CoroutineScope used for coroutine operations.
 * @param bannerPopupMenu A BannerPopupMenu instance.
 * @param page An instance of ZmPreMeetingPage.
 * @param item A CrossBannerItem instance (non-nullable).
 * @param navigationViewModel A NavigationViewModel instance used for navigation.
 * @param menuItem The selected menu item.
 */
private fun onMenuItemSelected(
    coroutineScope: CoroutineScope,
    bannerPopupMenu: BannerPopupMenu,
    page: ZmPreMeetingPage,
    item: CrossBannerItem,
    navigationViewModel: NavigationViewModel,
    menuItem: FilterMenuItem
) {
    val type = menuItem.getAction()
    // Codes come from the items built in onCrossBannerClick. Each action launches in the given
    // scope, and the menu is dismissed only for other codes.
    when (type) {
        1 -> {
            coroutineScope.launch {
                val isSuccess = ZmPreMeetingPage.presenter(page).switchMeeting(item.transferId, item.transferSource)
                if (isSuccess) {
                    // Navigates only when the presenter reports success. On failure nothing
                    // further happens.
                    navigationViewModel.navigateTo(4)
                }
            }
        }

        2 -> {
            coroutineScope.launch {
                val isSuccess = ZmPreMeetingPage.presenter(page).joinAsCompanion(item.transferId, item.transferSource)
                if (isSuccess) {
                    navigationViewModel.navigateTo(4)
                }
            }
        }

        else -> {
            bannerPopupMenu.dismiss()
        }
    }
}

/**
 * Handles the click event for the banner view.
 *
 * @param page An instance of ZmPreMeetingPage.
 * @param view The view that was clicked.
 */
private fun onBannerViewClick(page: ZmPreMeetingPage, view: View) {
    ZmPreMeetingPage.presenter(page).onBannerViewClicked()
}

/**
 * Handles the join transfer action.
 *
 * @param page An instance of ZmPreMeetingPage.
 * @param item The CrossBannerItem to act on.
 */
private fun onJoinTransfer(page: ZmPreMeetingPage, item: CrossBannerItem) {
    ZmPreMeetingPage.presenter(page).switchMeeting(item.transferId, item.transferSource)
}

/**
 * Handles the dismiss transfer action.
 *
 * @param page An instance of ZmPreMeetingPage.
 * @param item The CrossBannerItem to act on.
 */
private fun onDismissTransfer(page: ZmPreMeetingPage, item: CrossBannerItem) {
    ZmPreMeetingPage.presenter(page).joinAsCompanion(item.transferId, item.transferSource)
}

/**
 * Handles the cancel transfer action.
 *
 * @param page An instance of ZmPreMeetingPage.
 * @param item The CrossBannerItem to act on.
 */
private fun onCancelTransfer(page: ZmPreMeetingPage, item: CrossBannerItem) {
    // Cancelling is keyed by requestId, while switching and companion use transferId and
    // transferSource.
    ZmPreMeetingPage.presenter(page).cancelTransfer(item.requestId)
}
