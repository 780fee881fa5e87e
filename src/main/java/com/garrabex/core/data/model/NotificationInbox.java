/*
 * Gson reads the inbox as a list of Item entries plus an unread total. unreadCount is taken as
 * sent and is not counted from the items' isRead flags, so the two can disagree.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** Notification inbox response data. */
public class NotificationInbox {

    @SerializedName("items")
    private List<Item> items;

    @SerializedName("unreadCount")
    private int unreadCount;

    public List<Item> getItems() { return items; }
    public int getUnreadCount() { return unreadCount; }

    /**
     * Static nested class, so Gson can create instances without an enclosing NotificationInbox.
     */
    public static class Item {
        @SerializedName("id")
        private long id;

        @SerializedName("title")
        private String title;

        @SerializedName("body")
        private String body;

        @SerializedName("imageUrl")
        private String imageUrl;

        @SerializedName("clickUrl")
        private String clickUrl;

        @SerializedName("isRead")
        private boolean isRead;

        /**
         * Kept as an unparsed string.
         */
        @SerializedName("createdAt")
        private String createdAt;

        public long getId() { return id; }
        public String getTitle() { return title; }
        public String getBody() { return body; }
        public String getImageUrl() { return imageUrl; }
        public String getClickUrl() { return clickUrl; }
        public boolean isRead() { return isRead; }
        public String getCreatedAt() { return createdAt; }
    }
}
