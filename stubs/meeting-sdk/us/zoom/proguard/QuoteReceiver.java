// Stands in for a missing part of the meeting SDK: a chat input that takes a quoted message.
package us.zoom.proguard;

public interface QuoteReceiver {
    void onQuote(ZmMessageItem message);
}
