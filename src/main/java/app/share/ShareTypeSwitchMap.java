/*
 * Declares a final class with no members, holding no state or behavior.
 */
package app.share;

public final class ShareTypeSwitchMap {

}
