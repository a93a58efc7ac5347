// Stand-in for the Shumei SDK's SettingsManager. There is no Shumei server here, so no settings are
// ever loaded and getSettings() answers null.
package com.ishumei.settings;

public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private Settings settings;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }
}
