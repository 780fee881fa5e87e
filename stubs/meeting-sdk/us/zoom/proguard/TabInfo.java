// Stands in for a missing part of the meeting SDK: a tab of a multi-tab page.
package us.zoom.proguard;

public final class TabInfo {
    private final int id;
    private final int titleRes;
    private final String key;

    public TabInfo(int id, int titleRes, String key) {
        this.id = id;
        this.titleRes = titleRes;
        this.key = key;
    }

    public int getId() { return id; }
    public int getTitleRes() { return titleRes; }
    public String getKey() { return key; }
}
