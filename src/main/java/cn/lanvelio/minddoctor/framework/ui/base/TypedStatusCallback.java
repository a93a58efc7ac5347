package cn.lanvelio.minddoctor.framework.ui.base;

/**
 * Status callbacks whose success carries a bean of type T, ending with finish.
 */
public interface TypedStatusCallback<T> {
    void onStart(int status);

    void onFailed(int status, String msg);

    void onSuccess(int status, T bean);

    void onFinish(int status);
}
