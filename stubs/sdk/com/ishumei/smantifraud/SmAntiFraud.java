// Stand-in for the Shumei anti-fraud SDK's SmAntiFraud (not served by any registry): only its static
// options, which the app's own providers read. Nothing in the app configures them, so they keep
// their defaults (off, no value).
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static final SmOption options = new SmOption();

    public static class SmOption {
        private boolean enabled;
        private String value;

        public boolean isEnabled() {
            return enabled;
        }

        public String getValue() {
            return value;
        }
    }
}
