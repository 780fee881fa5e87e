// Stands in for a missing part of the meeting SDK: the base of the chat message screens: the session it shows, its parts, and the callbacks its subclasses make.
package us.zoom.zmsg.fragment;


import us.zoom.proguard.ActionHandler;
import us.zoom.proguard.ContactCallbacks;
import us.zoom.proguard.EditableCallbacks;
import us.zoom.proguard.FragmentComponent;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.InputCallbacks;
import us.zoom.proguard.MenuCallbacks;
import us.zoom.proguard.PanelHook;
import us.zoom.proguard.ReceiptCallbacks;
import us.zoom.proguard.ToolbarHook;
import us.zoom.proguard.TranslationManager;
import us.zoom.proguard.ViewHook;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.uicommon.fragment.ZMDialogFragment;

public abstract class MMCommonMsgFragment extends ZMDialogFragment {
    // The chat the screen shows.
    public static class SessionInfo {
        private final String sessionId;
        private final String accountId;

        public SessionInfo(String sessionId, String accountId) {
            this.sessionId = sessionId;
            this.accountId = accountId;
        }

        public String getSessionId() { return sessionId; }

        public String getAccountId() { return accountId; }
    }

    // The sessions this screen has loaded: without the engine it loads none.
    public static class SessionStore {
        public boolean containsSession(String sessionId) { return false; }
    }

    protected final SessionStore sessionStore = new SessionStore();
    private final TranslationManager translationManager = new TranslationManager();

    public abstract IMessengerInst getMessengerInst();

    public abstract INavContext getNavContext();

    // The session named by the screen's arguments.
    protected SessionInfo getSessionInfo() {
        String sessionId = getArguments() == null ? null : getArguments().getString("sessionId");
        return new SessionInfo(sessionId, getArguments() == null ? null : getArguments().getString("accountId"));
    }

    // No component is registered with this screen.
    protected FragmentComponent getComponent(Class<?> type) { return null; }

    protected TranslationManager getTranslationManager() { return translationManager; }

    protected String getLogTag() { return getClass().getSimpleName(); }

    protected ZmMessageItem findMessageItem(String sessionId, String messageId) { return null; }

    protected abstract void jumpToMessage(String messageId, String highlightText, long position);

    protected abstract void updateChatState(String messageId, boolean loading);

    protected abstract void updateMessageItem(ZmMessageItem item, boolean refresh);

    protected InputCallbacks createSessionCallbacks() { return null; }

    protected MenuCallbacks createMenuCallbacks() { return null; }

    protected EditableCallbacks createEditableCallbacks() { return null; }

    protected ContactCallbacks createContactCallbacks() { return null; }

    protected ReceiptCallbacks createReceiptCallbacks() { return null; }

    protected ViewHook createViewHook() { return new ViewHook(); }

    protected ToolbarHook createToolbarHook() { return new ToolbarHook(); }

    protected PanelHook createPanelHook() { return new PanelHook(); }

    protected ActionHandler createActionHandlerStub() { return null; }

    // An edited message would wait here for the engine to take it; with no engine, nothing takes it, so none is kept.
    public static void cacheEditedMessage(String messageId, com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder builder) {}
}
