// Stands in for a missing part of the meeting SDK: what the chat screens know of a contact.
package us.zoom.zmsg.model;

import us.zoom.business.buddy.IBuddyExtendInfo;

public class ZmBuddyMetaInfo {
    private final String jid;
    private final String screenName;
    private String avatarPath;
    private String avatarLocalPath;
    private int accountStatus;
    private boolean zoomRoomContact;
    private final IBuddyExtendInfo buddyExtendInfo;
    private int contactId = -1;
    private boolean fromPhoneContacts;
    private boolean cloudContact;
    private boolean personalContact;

    public ZmBuddyMetaInfo(String jid, String screenName) {
        this(jid, screenName, null);
    }

    public ZmBuddyMetaInfo(String jid, String screenName, IBuddyExtendInfo buddyExtendInfo) {
        this.jid = jid;
        this.screenName = screenName;
        this.buddyExtendInfo = buddyExtendInfo;
    }

    public IBuddyExtendInfo getBuddyExtendInfo() { return buddyExtendInfo; }

    // The phone-book id of a contact from the device's contacts; -1 for others.
    public int getContactId() { return contactId; }
    // The kind of contact (1073741824 marks one that can't be chatted with); 0 for a plain contact.
    public int getContactType() { return 0; }
    public void setContactId(int contactId) { this.contactId = contactId; }
    public boolean isFromPhoneContacts() { return fromPhoneContacts; }
    public void setIsFromPhoneContacts(boolean value) { fromPhoneContacts = value; }
    public boolean isCloudContact() { return cloudContact; }
    public void setIsCloudContact(boolean value) { cloudContact = value; }
    public boolean isPersonalContact() { return personalContact; }
    public void setIsPersonalContact(boolean value) { personalContact = value; }
    // Contacts sort by name.
    public String getSortKey() { return screenName; }

    // True once the contact's details have been filled in.
    public boolean isPropertyInit() { return screenName != null; }

    public static ZmBuddyMetaInfo fromZoomBuddy(us.zoom.zmsg.ptapp.jnibean.ZoomBuddy buddy, us.zoom.proguard.IMessengerInst inst) {
        if (buddy == null) return null;
        ZmBuddyMetaInfo info = new ZmBuddyMetaInfo(buddy.getJid(), buddy.getScreenName());
        info.setAccountStatus(buddy.getAccountStatus());
        return info;
    }

    public String getJid() { return jid; }
    public String getScreenName() { return screenName; }
    public String getAvatarPath() { return avatarPath; }
    public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }
    public String getAvatarLocalPath() { return avatarLocalPath; }
    public void setAvatarLocalPath(String avatarLocalPath) { this.avatarLocalPath = avatarLocalPath; }
    public int getAccountStatus() { return accountStatus; }
    public void setAccountStatus(int accountStatus) { this.accountStatus = accountStatus; }
    public boolean isZoomRoomContact() { return zoomRoomContact; }
    public void setZoomRoomContact(boolean zoomRoomContact) { this.zoomRoomContact = zoomRoomContact; }
    // The engine marks no contact as a room device or an extended e-mail contact.
    public boolean getIsRoomDevice() { return false; }
    public boolean ismIsExtendEmailContact() { return false; }

    // The compose box's checks: the engine marks no contact as an agent or outside the channel, and any contact can be mentioned.
    public boolean isAgent() { return false; }
    public boolean isMentionSupport() { return jid != null; }
    public boolean isNotInChannelMember() { return false; }
}
