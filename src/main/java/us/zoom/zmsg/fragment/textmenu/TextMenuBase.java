/*
 * An empty abstract base type that declares no fields or methods.
 */
package us.zoom.zmsg.fragment.textmenu;

public abstract class TextMenuBase {
}
