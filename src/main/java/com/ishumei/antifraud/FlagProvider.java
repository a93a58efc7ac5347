/*
 * Supplies the request client's flag value by packing two current-state bits into an int and
 * returning the FlagEncoder encoding of it.
 */
package com.ishumei.antifraud;

import com.ishumei.smantifraud.SmAntiFraud;

/**
 * 按当前状态组合标志位并编码
 */
final class FlagProvider implements RequestClient.Sources.FlagSource {
    private RequestClient owner;

    private FlagProvider(RequestClient owner) {
        this.owner = owner;
    }

    @Override
    public final String provideFlag() {
        com.ishumei.settings.Settings settings = com.ishumei.settings.SettingsManager.getInstance().getSettings();
        boolean isNTPValid = (settings == null || settings.isValid());
        boolean enabled = SmAntiFraud.options.isEnabled();
        // Null settings count as valid, so valid plus enabled gives 2|1 = 3, and neither gives 0.
        int flag = 0 | (isNTPValid ? 2 : 0) | (enabled ? 1 : 0);
        return FlagEncoder.getInstance().encode(flag);
    }
}
