/*
 * Marker interface with no methods; types take part just by implementing it.
 */
package app.sdk.bridge;

public interface Tagged {
}
