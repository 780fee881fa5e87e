/*
 * Connects the shared untrusted-download dialog to the IM side by returning the IM module, IM
 * navigation context and IM chat options from the base class's getters.
 */
package us.zoom.zimmsg.fragment;

import us.zoom.proguard.INavContext;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.IMChatOption;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.IChatOption;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.dialog.DownLoadFileUnTrustDialog;

public class ZmIMDownLoadFileUnTrustDialog extends DownLoadFileUnTrustDialog {
    @Override
    public IMessengerInst getMessengerInst() {
        // Each of the three overrides returns a getInstance value, so every dialog of this class
        // gets its messenger, navigation and options from the same static accessors.
        return IMModule.getInstance();
    }

    @Override
    public INavContext getNavContext() {
        return IMNavContext.getInstance();
    }

    @Override
    public IChatOption getChatOption() {
        return IMChatOption.getInstance();
    }
}
