// Stands in for a missing part of the meeting SDK: the listener of a command menu's rows, as the context menus take it.
package us.zoom.proguard;

public interface CommandItemClickListener extends ContextMenuItemClickListener {
}
