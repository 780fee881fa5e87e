// Stands in for a missing part of the meeting SDK: the team chat's shared repositories.
package us.zoom.proguard;

import us.zoom.zimmsg.module.IMModule;

public class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    public final ContactRepository contactRepository = new ContactRepository(IMModule.getInstance());
    public final ChatInfoRepository chatInfoRepository = new ChatInfoRepository(IMModule.getInstance());

    public static AppServices getInstance() { return INSTANCE; }
}
