// Stands in for a missing part of the meeting SDK: orders the send-a-file menu by the rows' actions.
package us.zoom.proguard;

import java.util.Comparator;

public class MenuItemComparator implements Comparator<ContextMenuItem> {
    @Override
    public int compare(ContextMenuItem a, ContextMenuItem b) { return Integer.compare(a.action, b.action); }
}
