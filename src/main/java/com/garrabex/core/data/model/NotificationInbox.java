package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

/** Notification inbox response data. */
public class NotificationInbox {

    /**
     * May be null when absent.
     */
    @c_2("items")
    private List<Item> items;

    /**
     * Taken from the response as is, not counted from the items' isRead flags.
     */
    @c_2("unreadCount")
    private int unreadCount;

    public List<Item> getItems() { return items; }
    public int getUnreadCount() { return unreadCount; }

    /**
     * Static nested, so instances exist without an enclosing inbox.
     */
    public static class Item {
        @c_2("id")
        private long id;

        @c_2("title")
        private String title;

        @c_2("body")
        private String body;

        @c_2("imageUrl")
        private String imageUrl;

        @c_2("clickUrl")
        private String clickUrl;

        @c_2("isRead")
        private boolean isRead;

        @c_2("createdAt")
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
