/*
 * Runs the shared edit-template screen against the IM messenger module, the IM navigation context
 * and the IM chat options singletons.
 */
package us.zoom.zimmsg.chats;

import androidx.annotation.NonNull;

import us.zoom.proguard.INavContext;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.IMChatOption;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.IChatOption;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.fragment.MMEditTemplateFragment;

/**
 * Each getter returns the same singleton on every call.
 */
public class IMEditTemplateFragment extends MMEditTemplateFragment {

    @Override
    @NonNull
    public IMessengerInst getMessengerInst() {
        return IMModule.getInstance();
    }

    @NonNull
    @Override
    public INavContext getNavContext() {
        return IMNavContext.getInstance();
    }

    @NonNull
    @Override
    public IChatOption getChatOption() {
        return IMChatOption.getInstance();
    }
}
