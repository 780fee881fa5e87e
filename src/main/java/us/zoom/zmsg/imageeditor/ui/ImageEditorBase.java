/*
 * An empty abstract base type with no fields or methods of its own.
 */
package us.zoom.zmsg.imageeditor.ui;

public abstract class ImageEditorBase {
}
