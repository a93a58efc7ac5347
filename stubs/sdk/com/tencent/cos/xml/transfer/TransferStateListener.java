// Stand-in for Tencent COS XML SDK's TransferStateListener.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
