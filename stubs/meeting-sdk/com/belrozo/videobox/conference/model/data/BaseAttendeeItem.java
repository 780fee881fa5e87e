// Stands in for a missing part of the meeting SDK: a meeting attendee a chat is opened with.
package com.belrozo.videobox.conference.model.data;

import java.io.Serializable;

public class BaseAttendeeItem implements Serializable {
    public long userId;
    public String name;
}
