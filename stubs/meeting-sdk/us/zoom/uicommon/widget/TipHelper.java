// Stands in for a missing part of the meeting SDK: shows a tip; here a toast, as ToastHelper shows it.
package us.zoom.uicommon.widget;

public class TipHelper extends ToastHelper {
    public static final TipHelper INSTANCE = new TipHelper();
}
