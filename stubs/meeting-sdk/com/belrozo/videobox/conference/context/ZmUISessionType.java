// Stands in for a missing part of the meeting SDK: the kinds of meeting UI session a listener registers for.
package com.belrozo.videobox.conference.context;

public enum ZmUISessionType { Normal, Dialog }
