/*
 * Holds one process-wide Logger in a static field; it is a DefaultLogger until setDelegate
 * replaces it, and getDelegate returns whichever is current.
 */
package app.log;

public final class LogProvider {

    private static Logger delegate = new DefaultLogger();

    public static Logger getDelegate() {
        return delegate;
    }

    public static void setDelegate(Logger delegate) {
        LogProvider.delegate = delegate;
    }
}
