// Stand-in for the Shumei SDK's Settings: settings fetched from its server, valid or not.
package com.ishumei.settings;

public class Settings {
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
