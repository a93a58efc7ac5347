// Stand-in for the MeiHu beauty SDK's MHSDK (not served by any registry); c() is its version, under
// the short name the app calls.
package com.meihu.beautylibrary;

public final class MHSDK {
    public static final String VERSION = "stub";

    public static String c() {
        return VERSION;
    }
}
