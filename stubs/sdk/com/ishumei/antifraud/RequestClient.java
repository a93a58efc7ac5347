// Stand-in for the Shumei SDK's RequestClient: only the source interfaces that the app's FlagProvider
// and ValueProvider implement.
package com.ishumei.antifraud;

class RequestClient {
    static final class Sources {
        interface FlagSource {
            String provideFlag();
        }

        interface ValueSource {
            String provideValue();
        }
    }
}
