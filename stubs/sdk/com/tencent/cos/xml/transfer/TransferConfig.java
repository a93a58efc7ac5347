// Stand-in for Tencent COS XML SDK's TransferConfig (the app only uses the defaults).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
