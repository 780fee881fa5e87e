// Stands in for a missing part of the meeting SDK: a phone message session as the engine lists it: its id and its contacts.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.PhoneProtos;
import java.util.ArrayList;
import java.util.List;

public class PbxMessageSessionItem {
    private final String id;
    private final List<PhoneProtos.PBXMessageContact> contacts;

    public PbxMessageSessionItem(String id, List<PhoneProtos.PBXMessageContact> contacts) {
        this.id = id;
        this.contacts = new ArrayList<>(contacts);
    }

    public String getId() { return id; }

    public List<PhoneProtos.PBXMessageContact> getContacts() { return contacts; }
}
