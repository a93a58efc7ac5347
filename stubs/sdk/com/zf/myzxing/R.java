// Stand-in for the QR scan module's resource class com.zf.myzxing.R (module not served by any
// registry): its white colour is the platform's white.
package com.zf.myzxing;

public final class R {
    public static final class color {
        public static final int white = android.R.color.white;
    }
}
