// Stand-in for the Shumei SDK's FlagEncoder: writes the flag bits as a decimal string.
package com.ishumei.antifraud;

final class FlagEncoder {
    private static final FlagEncoder INSTANCE = new FlagEncoder();

    static FlagEncoder getInstance() {
        return INSTANCE;
    }

    String encode(int flag) {
        return Integer.toString(flag);
    }
}
