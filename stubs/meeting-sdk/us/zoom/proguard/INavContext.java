// Stands in for a missing part of the meeting SDK: the navigation context of one kind of chat, through which its screens open one another.
package us.zoom.proguard;

// A Java interface, so that its Java implementers get the defaults too.
public interface INavContext {
    // Where a chat's screens show their notices about refused sends and attachments.
    default ChatUiRouter getNavigator() { return ChatUiRouter.INSTANCE; }

    default ChatUiRouter getUiRouter() { return ChatUiRouter.INSTANCE; }
}
