/*
 * Abstract base whose subclasses report an integer count through getCount.
 */
package app.base;

public abstract class CodeProvider {
    public abstract int getCount();
}
