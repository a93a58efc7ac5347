// Stand-in for Umeng push's IUmengCallback (see PushAgent).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
