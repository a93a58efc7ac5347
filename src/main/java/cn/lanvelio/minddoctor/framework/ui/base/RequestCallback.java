package cn.lanvelio.minddoctor.framework.ui.base;

/**
 * 请求回调
 */

public interface RequestCallback {
    //网络请求开始
    void onStart();

    //网络请求成功
    void onSuccess(Object result);

    //网络请求失败
    void onFailed(int code,String msg);

}
