// Stands in for a missing part of the meeting SDK: a mention inside a message row: whom it names.
package us.zoom.zmsg.view.mm;

public class MMMessageItemAtNameSpan {
    public String jid;
}
