/*
 * Connects the shared unsupported-emoji dialog to the IM side; unlike the other dialogs, it
 * overrides only the messenger and navigation getters.
 */
package us.zoom.zimmsg.fragment;

import us.zoom.proguard.INavContext;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.IMessengerInst;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.view.mm.UnSupportEmojiDialog;

public class ZmIMUnSupportEmojiDialog extends UnSupportEmojiDialog {
    @Override
    protected IMessengerInst getMessengerInst() {
        // Both overrides stay protected as in the base class and return IM getInstance values.
        return IMModule.getInstance();
    }

    @Override
    protected INavContext getNavContext() {
        return IMNavContext.getInstance();
    }

}
