/*
 * Wraps a single mutable int so several callers can share and update it.
 */
package app.media;

public class IndexHolder {
   public int value;
}
