/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package us.zoom.hybridsdk.host.internal;

public abstract class HostInternalBase {
}
